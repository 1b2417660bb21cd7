/*
 * Reports a -100 error for a failed DownloadTaskV2, reaching the AppUpdater through the task's
 * click listener, then its dialog runnable, then that runnable's owner.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;

final class DownloadErrorV2Runnable implements Runnable {
    final DownloadTaskV2 parent;

    DownloadErrorV2Runnable(DownloadTaskV2 task) {
        this.parent = task;
    }

    @Override
    public final void run() {
        PluginResult result = new PluginResult(PluginResult.Status.ERROR, UpdateChecker.buildErrorResult(this.parent.parent.parent.owner.plugin, -100));
        // This is posted only after the task sees a non-null resultHandler.
        this.parent.parent.parent.owner.resultHandler.onHandlePluginResult(result);
    }
}
