/*
 * Reports an archive upload's outcome to the UploadArchiveTask's handler: OK with an empty string
 * on success, ERROR with the server error's text on failure, and nothing when no handler is set.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

final class UploadArchiveCallback implements ResponseCallback {

    UploadArchiveCallback(UploadArchiveTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(Object obj) {
        if (task.handler != null) {
            task.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, ""));
        }
    }

    @Override
    public final void onFail(ServerError err) {
        if (task.handler != null) {
            task.handler.onHandlePluginResult(new PluginResult(
                    PluginResult.Status.ERROR, err.toString()));
        }
    }

    final UploadArchiveTask task;

}
