/*
 * Forwards version-2 charge callbacks to a PluginResultHandler and logs through the plugin's tag.
 * Order creation produces OK with a JSON object of the three identifiers. Page completion produces
 * ERROR, except in the two-argument overload, which maps error code -10 to TOKEN_EXIPRED so the
 * handler can tell an expired token from other failures.
 */
package com.dornero.android.charge.frame;

import android.util.Log;

import com.privebex.android.PriveBex;
import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class ChargeCallbackV2Forwarder implements PriveBex.ChargeCallbackV2 {
    
    final ChargePlugin plugin;
    final PluginResultHandler handler;
    
    ChargeCallbackV2Forwarder(ChargePlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }
    
    @Override
    public final void onOrderCreated(final String extraInfo,
            final String serverId, final String orderId) {
        Log.e(plugin.tag, "onOrderCreated" + extraInfo + ", serverId="+ serverId +",orderId:"+ orderId);
        // These are the same keys ChargeCallbackForwarder uses (extra_info, order_id, server_id),
        // with the values passed through unchanged.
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

    @Override
    public final void onChargePageFinished(int errorCode, String msg) {
        // Only -10 is special-cased. Any other code, including 0, yields a bare ERROR, and msg is
        // not forwarded in either branch.
        if(errorCode == -10){
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.TOKEN_EXIPRED, "token expired."));
        }else{
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.ERROR));
        }
    }
}
