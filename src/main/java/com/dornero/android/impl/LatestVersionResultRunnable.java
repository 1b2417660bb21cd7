/*
 * Sends the CheckUpdateCallback's handler an ERROR result whose message is buildErrorResult JSON
 * for RET_LATEST, with ret 0 and the "last_version" text.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;

final class LatestVersionResultRunnable implements Runnable {
        final CheckUpdateCallback callback;

        LatestVersionResultRunnable(CheckUpdateCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void run() {
            PluginResult pr = new PluginResult(PluginResult.Status.ERROR, UpdateChecker.buildErrorResult(this.callback.checker.plugin, UpdateChecker.RET_LATEST));
            this.callback.resultHandler.onHandlePluginResult(pr);
        }
    }
