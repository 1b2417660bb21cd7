/*
 * Passes the issue-detail response to the caller's handler unchanged, as an OK result whose
 * message is the raw string that the UI handlers parse. Server errors arrive as an ERROR result
 * carrying the error's string form.
 */
package com.dornero.android.online.service.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class IssueDetailCallback implements ResponseCallback {

    final OnlineServicePlugin plugin;
    final PluginResultHandler handler;

    IssueDetailCallback(OnlineServicePlugin plugin,
                        PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(Object result) {
        // Nothing is delivered when no handler was given.
        if (handler != null) {
            handler.onHandlePluginResult(new PluginResult(
                    PluginResult.Status.OK, (String) result));
        }
    }

    @Override
    public final void onFail(ServerError error) {
        if (handler != null) {
            handler.onHandlePluginResult(new PluginResult(
                    PluginResult.Status.ERROR, error.toString()));
        }
    }

}
