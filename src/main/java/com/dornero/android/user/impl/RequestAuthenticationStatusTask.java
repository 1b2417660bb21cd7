/*
 * Asks the server whether the current player has completed real-name certification. run sends uid,
 * game id and nickname to card/is_certification as a POST with a 30-second timeout. It reads
 * "code" and "msg" from the JSON reply and answers the handler with OK true, OK false or ERROR.
 * skynetUser, account.game and currentPlayer are read before the try, so all three must be set
 * before run.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

import org.json.JSONObject;

final class RequestAuthenticationStatusTask implements Runnable {
    final UserPlugin plugin;
    final PluginResultHandler handler;

    RequestAuthenticationStatusTask(UserPlugin userplugin, PluginResultHandler pluginresulthandler) {
        plugin = userplugin;
        handler = pluginresulthandler;
    }

    public final void run() {
        String s;
        Object obj;
        HashMap hashmap;
        Log.d("UserPlugin", (new StringBuilder("requestIsAuthentication uid:")).append(plugin.skynetUser.userID).append("--game_id:").append(plugin.account.game.id).toString());
        hashmap = new HashMap();
        hashmap.put("uid", plugin.skynetUser.userID);
        hashmap.put("game_id", plugin.account.game.id);
        // nick_name is preferred; nickname is used only when nick_name is null.
        if(plugin.currentPlayer.nick_name != null)
            s = plugin.currentPlayer.nick_name;
        else
            s = plugin.currentPlayer.nickname;
        hashmap.put("nick_name", s);
        s = (new StringBuilder()).append(SkynetConfig.SKYNET_FEED_URL).append("card/is_certification").toString();
        Log.d("UserPlugin", (new StringBuilder("get_certification url:")).append(s).toString());
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        builder.setMethod("POST");
        builder.setFlags(257);
        builder.setTimeout(30000L);
        builder.setUrl(s);
        builder.setParams(hashmap);
        HttpCall httpcall = builder.build().execute(ApiClient.getHttpClient());
        Object result = new ResponseWrapper(httpcall).parseObject((Class) null);
        Log.d("UserPlugin", (new StringBuilder("requestIsAuthentication respon:")).append(String.valueOf(result)).toString());
        try {
            // A null reply becomes "null" through String.valueOf, fails to parse, and ends as
            // ERROR in the catch block.
            obj = new JSONObject(String.valueOf(result));
            Log.e("UserPlugin", (new StringBuilder("requestIsAuthentication respon:")).append(((JSONObject) (obj)).toString()).toString());
            // Both keys are required even for codes 100 and 101; a missing key throws into the
            // catch block.
            s = ((JSONObject) (obj)).getString("code");
            obj = ((JSONObject) (obj)).getString("msg");
            // "101": certified, "100": not certified
            if(s.equals("101"))
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, true));
            else if(s.equals("100"))
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, false));
            else
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, ((String) (obj))));
        } catch (Exception exception) {
            Log.e("UserPlugin", "requestIsAuthentication parse failed", exception);
            // The handler gets the exception's string form, for example the JSONException text for
            // a non-JSON body.
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, exception.toString()));
        }
    }
}
