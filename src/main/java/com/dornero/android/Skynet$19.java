/*
 * Handles a login result for the shared static login listener on Skynet, read when the result
 * arrives rather than when the login started. A JsonObject message is logged and copied into a
 * Bundle with login_code 6 for onUserLoggedIn. Any other message is logged as a cancel and
 * reported as onCallBack(1). Nothing happens while no listener is set.
 */
package com.dornero.android;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;
import java.util.Set;

final class Skynet$19
    implements PluginResultHandler
{

    Skynet$19()
    {
    }

    public final void onHandlePluginResult(PluginResult pluginresult)
    {
        if(Skynet.mLoginListener != null)
        {
            Object rawMessage = pluginresult.getRawMessage();
            // The whole raw message is logged before its type is checked.
            Log.d(Skynet.TAG, (new StringBuilder("return  msg :")).append(rawMessage).toString());
            if(rawMessage instanceof JsonObject)
            {
                Set<Map.Entry<String, JsonElement>> set = ((JsonObject)rawMessage).entrySet();
                Bundle bu = new Bundle();
                for(Map.Entry<String, JsonElement> entry : set)
                    bu.putString(entry.getKey(), entry.getValue().getAsString());
                // Written after the copy, so 6 wins over any login_code in the message.
                bu.putInt("login_code", 6);
                Skynet.mLoginListener.onUserLoggedIn(bu);
            } else
            {
                Log.d(Skynet.TAG, "showLogin  USER_CANCEL");
                // 1 reports a cancel, the same code the background and guest login handlers send
                // for a message that is not an object.
                Skynet.mLoginListener.onCallBack(1);
            }
        }
    }
}
