/*
 * Reads the account's minor-control settings with a GET to account/minor_control, sending no
 * parameters and using a 15-second timeout. A ServerError reply gives the handler ERROR with no
 * message. Any other reply gives OK. The handler may be null, in which case only the log line is
 * written.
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

final class QueryMinorTask implements Runnable {
    final UserPlugin plugin;
    final PluginResultHandler handler;

    QueryMinorTask(UserPlugin userplugin, PluginResultHandler pluginresulthandler) {
        plugin = userplugin;
        handler = pluginresulthandler;
    }

    public final void run() {
        Object obj;
        String s = (new StringBuilder()).append(SkynetConfig.SKYNET_FEED_URL).append("account/minor_control").toString();
        Log.d("UserPlugin", (new StringBuilder("queryMinor url:")).append(s).toString());
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        builder.setMethod("GET");
        builder.setFlags(257);
        builder.setTimeout(15000L);
        builder.setUrl(s);
        HttpCall httpcall = builder.build().execute(ApiClient.getHttpClient());
        // A null class means the parsed reply is passed along as it comes.
        obj = new ResponseWrapper(httpcall).parseObject((Class) null);
        // The reply is logged through toString before it is classified.
        Log.d("UserPlugin", (new StringBuilder("queryMinor respon:")).append(obj.toString()).toString());
        if(obj instanceof ServerError){
            if(handler != null)
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        } else {
            // The OK payload is the parsed object itself, not its string form.
            if(handler != null)
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, obj));
        }
    }
}
