/*
 * Turns a background-login result into LoginListener calls. A JsonObject message becomes a Bundle
 * of its entries as strings plus login_code 6 for onUserLoggedIn; any other message becomes
 * onCallBack(1). A null listener makes this do nothing.
 */
package com.dornero.android;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;
import java.util.Set;

class Skynet$15$1
    implements PluginResultHandler
{

    final Skynet$15 outer;
    Skynet$15$1(Skynet$15 skynet$15)
    {
        this.outer = skynet$15;
    }

    public void onHandlePluginResult(PluginResult pluginresult)
    {
        if(outer.listener != null)
        {
            Object rawMessage = pluginresult.getRawMessage();
            if(rawMessage instanceof JsonObject)
            {
                Set<Map.Entry<String, JsonElement>> set = ((JsonObject)rawMessage).entrySet();
                Bundle bu = new Bundle();
                for(Map.Entry<String, JsonElement> entry : set)
                    bu.putString(entry.getKey(), entry.getValue().getAsString());

                // Put after the loop, so 6 replaces any "login_code" string that came in the
                // message.
                bu.putInt("login_code", 6);
                outer.listener.onUserLoggedIn(bu);
            } else
            {
             outer.listener.onCallBack(1);
            }
        }
    }
}
