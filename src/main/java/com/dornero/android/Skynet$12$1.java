/*
 * Handles the purchaseProduct result for Skynet$12. OK reports a created order with extra info,
 * server id and order id from the JSON message, and every other status ends the charge page. It
 * has no TOKEN_EXIPRED or V2 branch.
 */
package com.dornero.android;

import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$12$1
    implements PluginResultHandler
{

    final Skynet$12 outer;
    Skynet$12$1( Skynet$12 skynet$12)
    {
        this.outer = skynet$12;
    }

    public void onHandlePluginResult(PluginResult pluginresult)
    {
        if(pluginresult.getStatus() == com.s1.lib.plugin.PluginResult.Status.OK)
        {
            // This cast assumes OK results carry a JsonObject; any other type throws
            // ClassCastException.
            JsonObject jsonobject = (JsonObject)pluginresult.getRawMessage();
            String s = jsonobject.get("extra_info").getAsString();
            String s1 = jsonobject.get("order_id").getAsString();
            String s2 = jsonobject.get("server_id").getAsString();
            if(outer.callback != null)
                outer.callback.onOrderCreated(s, s2, s1);
        } else
        if(outer.callback != null)
            outer.callback.onChargePageFinished();
    }
}
