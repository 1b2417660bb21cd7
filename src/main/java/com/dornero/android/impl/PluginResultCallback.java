/*
 * Turns a server reply straight into a PluginResult for the handler, on whatever thread invokes
 * the callback rather than through Plugin.post. Success reports OK with the body cast to String.
 * Failure reports ERROR with the ServerError serialized to JSON by Gson. A null handler makes both
 * outcomes no-ops.
 */
package com.dornero.android.impl;

import com.google.gson.Gson;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class PluginResultCallback implements ResponseCallback {

    final SkynetPlugin plugin;
    final PluginResultHandler handler;

    PluginResultCallback(SkynetPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(Object object) {
        if (handler != null) {
            // The cast requires the success object to be a String, and any other type throws
            // ClassCastException.
            PluginResult result = new PluginResult(PluginResult.Status.OK, (String)object);
            handler.onHandlePluginResult(result);
        }
    }

    @Override
    public final void onFail(ServerError error) {
        if (handler != null) {
            PluginResult result = new PluginResult(PluginResult.Status.ERROR, new Gson().toJson(error));
            handler.onHandlePluginResult(result);
        }
    }
}
