/*
 * The only OK-status report of the tip check. It sends the CheckUpdateCallback's handler the
 * update info serialized by Gson, including the is_latest flag the callback computed, after
 * shouldShowTip allowed the tip.
 */
package com.dornero.android.impl;

import com.google.gson.Gson;
import com.s1.lib.plugin.PluginResult;
import com.dornero.android.impl.bean.UpdateInfo;

final class UpdateInfoResultRunnable implements Runnable {
        final CheckUpdateCallback callback;
        final UpdateInfo updateInfo;

        UpdateInfoResultRunnable(CheckUpdateCallback callback, UpdateInfo updateInfo) {
            this.callback = callback;
            this.updateInfo = updateInfo;
        }

        @Override
        public final void run() {
            PluginResult pr = new PluginResult(PluginResult.Status.OK, new Gson().toJson(this.updateInfo).toString());
            this.callback.resultHandler.onHandlePluginResult(pr);
        }
    }
