/*
 * Turns the charge plugin's result for the map-based charge into calls on the ChargeCallback held
 * by Skynet$10. OK creates an order from fields of the JSON message. TOKEN_EXIPRED and every other
 * status close the charge page, with a code and text when the callback is a ChargeCallbackV2.
 */
package com.dornero.android;

import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$10$1 implements PluginResultHandler{

    final Skynet$10 outer;
    Skynet$10$1( Skynet$10 skynet$10)
    {
        this.outer = skynet$10;
    }
    public void onHandlePluginResult(PluginResult pluginResult)
    {

        // There are three cases: OK, TOKEN_EXIPRED, and any other status, which is reported as a
        // finished page.
        com.s1.lib.plugin.PluginResult.Status status = pluginResult.getStatus();
        if(status == com.s1.lib.plugin.PluginResult.Status.OK)
        {
            JsonObject jsonobject = (JsonObject)pluginResult.getRawMessage();
            // Each key must be present, because getAsString on the null that get returns for a
            // missing key throws.
            String s = jsonobject.get("extra_info").getAsString();
            String s1 = jsonobject.get("order_id").getAsString();
            String s2 = jsonobject.get("server_id").getAsString();
            // The arguments go in a different order from the reads: extra info, then server id,
            // then order id.
            if(outer.callback != null)
                outer.callback.onOrderCreated(s, s2, s1);
        } else
        if(status == com.s1.lib.plugin.PluginResult.Status.TOKEN_EXIPRED)
        {
            if(outer.callback instanceof Skynet.ChargeCallbackV2)
            {
                // V2 callbacks get -10 and "pay failed" for an expired token; plain callbacks get
                // the no-argument finish.
                if(outer.callback != null)
                    ((Skynet.ChargeCallbackV2)outer.callback).onChargePageFinished(-10, "pay failed");
            } else
            if(outer.callback != null)
                outer.callback.onChargePageFinished();
        } else
        if(outer.callback instanceof Skynet.ChargeCallbackV2)
        {
            // 0 and "pay finish" cover every status other than OK and TOKEN_EXIPRED.
            if(outer.callback != null)
                ((Skynet.ChargeCallbackV2)outer.callback).onChargePageFinished(0, "pay finish");
        } else
        if(outer.callback != null)
            outer.callback.onChargePageFinished();
    }
}
