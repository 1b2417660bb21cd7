/*
 * Delivers an ERROR PluginResult with the -100 payload to the result handler of the updater that
 * owns a failed CheckDownloadTask.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;

final class CheckDownloadErrorRunnable implements Runnable {
    final CheckDownloadTask parent;

    CheckDownloadErrorRunnable(CheckDownloadTask task) {
        this.parent = task;
    }

    @Override
    public final void run() {
        PluginResult result = new PluginResult(PluginResult.Status.ERROR, UpdateChecker.buildErrorResult(this.parent.owner.plugin, -100));
        // No null check here; CheckDownloadTask posts this only after seeing a non-null
        // resultHandler.
        this.parent.owner.resultHandler.onHandlePluginResult(result);
    }
}
