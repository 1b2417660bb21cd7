/*
 * Tells the CheckUpdateCallback's handler that a newer version exists but shouldShowTip withheld
 * the tip. It sends an ERROR result whose JSON has ret -101 and the "no_tip_update" text.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;

final class NoTipUpdateResultRunnable implements Runnable {
        final CheckUpdateCallback callback;

        NoTipUpdateResultRunnable(CheckUpdateCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void run() {
            PluginResult pr = new PluginResult(PluginResult.Status.ERROR, UpdateChecker.buildErrorResult(this.callback.checker.plugin, UpdateChecker.RET_NO_TIP_UPDATE));
            this.callback.resultHandler.onHandlePluginResult(pr);
        }
    }
