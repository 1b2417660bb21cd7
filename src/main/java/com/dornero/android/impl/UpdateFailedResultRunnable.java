/*
 * Reports a failed tipUpdate request to the CheckUpdateCallback's handler as an ERROR result whose
 * buildErrorResult JSON has ret -100 and the "version_update_failed" text.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;

final class UpdateFailedResultRunnable implements Runnable {
    final CheckUpdateCallback callback;

    UpdateFailedResultRunnable(CheckUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        PluginResult pr = new PluginResult(PluginResult.Status.ERROR, UpdateChecker.buildErrorResult(this.callback.checker.plugin,
                UpdateChecker.RET_UPDATE_FAILED));
        this.callback.resultHandler.onHandlePluginResult(pr);
    }
}
