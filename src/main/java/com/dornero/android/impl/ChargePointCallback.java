/*
 * Receives the reply to the multi_charge_point GET sent by ChargePointHelper. A successful body is
 * cached so the helper can answer repeat requests locally. In both outcomes the text is wrapped in
 * a PluginResult and posted through the plugin as a PluginResultRunnable.
 */
package com.dornero.android.impl;

import com.s1.lib.internal.RequestCache;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class ChargePointCallback implements ResponseCallback {

    final ChargePointHelper owner;
    final Plugin plugin;
    final PluginResultHandler handler;

    ChargePointCallback(ChargePointHelper owner, Plugin plugin, PluginResultHandler handler) {
        this.owner = owner;
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(Object object) {
        // Cache the response for 600 seconds
        RequestCache.getInstance().put(
                "payments/multi_charge_point",
                object.toString(), 600L);
        // The handler gets the same string that was cached, so a cache hit and a fresh reply look
        // alike.
        plugin.post(new PluginResultRunnable(owner, handler, new PluginResult(PluginResult.Status.OK, object.toString())));
    }

    @Override
    public final void onFail(ServerError error) {
        // Failures are not cached, so the next request goes to the server again.
        plugin.post(new PluginResultRunnable(owner, handler, new PluginResult(PluginResult.Status.ERROR, error.toString())));
    }
}
