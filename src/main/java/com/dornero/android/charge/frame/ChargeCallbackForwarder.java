/*
 * Translates charge-flow callbacks into plugin results for a single PluginResultHandler. A created
 * order yields OK with a JSON payload, and a finished charge page yields ERROR with no payload.
 * The plugin reference is used only for its log tag.
 */
package com.dornero.android.charge.frame;

import android.util.Log;

import com.privebex.android.PriveBex;
import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class ChargeCallbackForwarder implements PriveBex.ChargeCallback {
    
    final ChargePlugin plugin;
    final PluginResultHandler handler;
    
    ChargeCallbackForwarder(ChargePlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }
    
    @Override
    public final void onOrderCreated(final String extraInfo,
            final String serverId, final String orderId) {
        Log.e(plugin.tag, "onOrderCreated" + extraInfo + ", serverId="+ serverId +",orderId:"+ orderId);
        // Payload keys are extra_info, order_id and server_id, and each value is the callback
        // argument as given.
        JsonObject obj = new JsonObject();
        obj.addProperty("extra_info", extraInfo);
        obj.addProperty("order_id", orderId);
        obj.addProperty("server_id", serverId);
        handler.onHandlePluginResult(
                new PluginResult(PluginResult.Status.OK, obj));
    }

    @Override
    public final void onChargePageFinished() {
        Log.e(plugin.tag, "onChargePageFinished()");
        handler.onHandlePluginResult(
                new PluginResult(PluginResult.Status.ERROR));
    }
}
