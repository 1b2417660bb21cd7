/*
 * Forwards charge callbacks to a PluginResultHandler with the same mapping as
 * ChargeCallbackForwarder: order creation becomes OK carrying a JSON object, and page completion
 * becomes ERROR. Its plugin field supplies only the log tag.
 */
package com.dornero.android.charge.frame;

import android.util.Log;

import com.privebex.android.PriveBex;
import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class ChargeOrderForwarder implements PriveBex.ChargeCallback {
    final ChargePlugin plugin;
    final PluginResultHandler handler;
    ChargeOrderForwarder(ChargePlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public final void onOrderCreated(final String localData,final String serverid,final String orderId) {
        Log.e(plugin.tag, "onOrderCreated" + localData + ", serverId="+ serverid +",orderId:"+ orderId);
        // The first callback argument goes under extra_info and serverid goes under server_id, so
        // the handler reads the same keys as with the other charge forwarders.
        JsonObject obj = new JsonObject();
        obj.addProperty("extra_info", localData);
        obj.addProperty("order_id", orderId);
        obj.addProperty("server_id", serverid);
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
