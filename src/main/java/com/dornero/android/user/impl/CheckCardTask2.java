/*
 * Submits a real name and card number for the current user and game, and reports pass or fail to a
 * result handler. run reads uid and game id from the plugin and encodes the name and the card. It
 * POSTs to card/check_card with a 30-second timeout and reads "code" and "msg" from the JSON
 * reply. Code "0" gives OK. Any other code gives ERROR with msg. A parse failure gives ERROR with
 * no message.
 */
package com.dornero.android.user.impl;

import android.util.Base64;
import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

final class CheckCardTask2 implements Runnable {
    final UserPlugin plugin;
    final String realName;
    final String cardNumber;
    final PluginResultHandler handler;

    CheckCardTask2(UserPlugin userplugin, String s, String s1, PluginResultHandler pluginresulthandler) {
        plugin = userplugin;
        realName = s;
        cardNumber = s1;
        handler = pluginresulthandler;
    }

    public final void run() {
        String s;
        Object obj;
        HashMap hashmap;
        hashmap = new HashMap();
        // skynetUser and account.game are read here, outside any try, so both must be set before
        // run.
        Log.d("UserPlugin", (new StringBuilder("showAuthentication uid:")).append(plugin.skynetUser.userID).append("--game_id:").append(plugin.account.game.id).toString());
        hashmap.put("uid", plugin.skynetUser.userID);
        hashmap.put("game_id", plugin.account.game.id);
        // The one-argument URLEncoder.encode uses the platform's default charset, for example
        // turning spaces into '+'.
        hashmap.put("name", URLEncoder.encode(realName));
        try {
            // the card number is sent encoded, not in plain text
            obj = new String(Base64.encode(cardNumber.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            hashmap.put("card", obj);
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            unsupportedencodingexception.printStackTrace();
        }

        if (SkynetConfig.CURRENT_MODE == 1)
            s = (new StringBuilder()).append(SkynetConfig.SKYNET_FEED_URL).append("card/check_card").toString();
        else
            s = (new StringBuilder()).append(SkynetConfig.SKYNET_FEED_URL).append("card/check_card").toString();
        Log.d("UserPlugin", (new StringBuilder("get_certification url:")).append(s).toString());
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        builder.setMethod("POST");
        builder.setFlags(257);
        builder.setTimeout(30000L);
        builder.setUrl(s);
        builder.setParams(hashmap);
        HttpCall httpcall = builder.build().execute(ApiClient.getHttpClient());
        Object result = new ResponseWrapper(httpcall).parseObject((Class) null);
        Log.d("UserPlugin", (new StringBuilder("checkCard respon:")).append(String.valueOf(result)).toString());
        try {
            // String.valueOf turns a null reply into "null", which is not a JSON object, so it
            // lands in the catch block.
            obj = new JSONObject(String.valueOf(result));
            Log.d("UserPlugin", (new StringBuilder("身份认证返回的数据")).append(((JSONObject) (obj)).toString()).toString());
            Log.e("UserPlugin", (new StringBuilder("get_checkCard respon:")).append(((JSONObject) (obj)).toString()).toString());
            s = ((JSONObject) (obj)).getString("code");
            obj = ((JSONObject) (obj)).getString("msg");
            // Only the string "0" passes. For example, code "2" with msg "X" reports ERROR
            // carrying "X".
            if(s.equals("0"))
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
            else
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, ((String) (obj))));
            Log.e("UserPlugin", (new StringBuilder("code:")).append(s).append("---msg:").append(((String) (obj))).toString());
        } catch (Exception exception) {
            Log.d("UserPlugin", "Exception  code :");
            // Missing code or msg keys end up here too, and the handler receives ERROR with no
            // detail.
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }
}
