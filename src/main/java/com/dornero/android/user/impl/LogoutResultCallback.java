package com.dornero.android.user.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * The server's answer to the logout of the current account: on success the local login state is
 * cleared and the handler gets OK, else ERROR with the server's message.
 */
final class LogoutResultCallback implements ResponseCallback {
    final UserPlugin plugin;
    final PluginResultHandler handler;

    LogoutResultCallback(UserPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object obj) {
        // The session is cleared before the handler runs, so the handler already sees the account
        // logged out.
        plugin.clearSession();
        if (handler != null) {
            // String.valueOf turns a null answer into "null".
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, String.valueOf(obj)));
        }
    }

    @Override
    public void onFail(ServerError error) {
        if (handler != null) {
            // error must not be null; its toString becomes the message.
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
        }
    }
}
