/*
 * Signs the last logged-in player out at the OAuth server and reports the result to an optional
 * handler. run reads playerId from the plugin's LAST_LOGIN_USER_ID extended value and picks the
 * base URL by CURRENT_MODE. It then POSTs to oauth/unauthenticate with a 15-second timeout. A
 * ServerError reply gives ERROR with its text; any other reply gives OK with the reply's text.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

final class LogoutTask implements Runnable {
    final UserPlugin plugin;
    final PluginResultHandler handler;
    
    LogoutTask(UserPlugin userplugin, PluginResultHandler handler1) {
        plugin = userplugin;
        handler = handler1;
    }
    
    public final void run() {
        Object obj;
        HashMap hashmap;
        String s;
        hashmap = new HashMap();
        // The extended value is cast to String: a null stays null, but a non-String value would
        // throw ClassCastException.
        hashmap.put("playerId", (String) plugin.getExtendValue("LAST_LOGIN_USER_ID"));
        // Mode 1 selects the HTTPS endpoint; any other mode value selects the plain HTTP one.
        if (SkynetConfig.CURRENT_MODE == 1)
            s = (new StringBuilder("https://oauth.example:443/")).append("oauth/unauthenticate").toString();
        else
            s = (new StringBuilder("http://203.0.113.181:8091/")).append("oauth/unauthenticate").toString();
        Log.d("UserPlugin", (new StringBuilder("platformAccountLogout url:")).append(s).toString());
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        builder.setMethod("POST");
        builder.setFlags(257);
        builder.setTimeout(15000L);
        builder.setUrl(s);
        builder.setParams(hashmap);
        HttpCall httpcall = builder.build().execute(ApiClient.getHttpClient());
        Object result = new ResponseWrapper(httpcall).parseObject((Class) null);
        // The reply is logged through toString before the handler is told.
        Log.d("UserPlugin", (new StringBuilder("logout respon:")).append(result.toString()).toString());
        if(result instanceof ServerError){
            obj = (ServerError)result;
            if(handler != null)
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, ((ServerError) (obj)).toString()));
        }
        else {
            if(handler != null)
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result.toString()));
        }
    }
}
