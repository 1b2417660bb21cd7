/*
 * Sends a player's real name and ID card number to the feed server for certification and reports
 * pass or fail through a PluginResultHandler. run() builds the parameters from the plugin's user
 * and game IDs plus the two values given at construction, posts them with a 30-second timeout, and
 * reads code and msg from the JSON reply. Code "0" gives OK; any other code, and any failure to
 * read the reply, gives ERROR. plugin.user and plugin.account.game must be set, since they are
 * read before the try block.
 */
package com.dorribex.android.noui.impl;

import android.util.Base64;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
import com.s1.lib.http.HttpSettings;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

final class CertificationCheckTask implements Runnable {
    final UserLoginPlugin plugin;
    final String realName;
    final String cardNumber;
    final PluginResultHandler handler;

    CertificationCheckTask(UserLoginPlugin plugin, String realName, String cardNumber, PluginResultHandler handler) {
        this.plugin = plugin;
        this.realName = realName;
        this.cardNumber = cardNumber;
        this.handler = handler;
    }

    @Override
    public final void run() {
        final HashMap params = new HashMap();
        android.util.Log.d("UserLoginPlugin", "showAuthentication uid:" + plugin.user.userID + "--game_id:" + plugin.account.game.id);
        params.put("uid", plugin.user.userID);
        params.put("game_id", plugin.account.game.id);
        // The single-argument URLEncoder.encode uses the platform's default charset, so characters
        // outside ASCII become percent-escaped bytes of that charset.
        params.put("name", URLEncoder.encode(realName));
        try {
            // the card number is sent encoded, never as plain text
            params.put("card", new String(Base64.encode(cardNumber.getBytes("utf-8"), Base64.NO_WRAP), "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            // If this throws, the request goes out with no card field.
            e1.printStackTrace();
        }
        String url;
        // Both branches build the same card/check_card URL under SKYNET_FEED_URL.
        if (SkynetConfig.CURRENT_MODE == 1) {
            url = SkynetConfig.SKYNET_FEED_URL + "card/check_card";
        } else {
            url = SkynetConfig.SKYNET_FEED_URL + "card/check_card";
        }
        android.util.Log.d("UserLoginPlugin", "get_certification url:" + url);
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        builder.setMethod("POST");
        builder.setFlags(257);
        builder.setTimeout(30000L);
        builder.setUrl(url);
        builder.setParams(params);

        HttpSettings spec = builder.build();
        HttpCall call = spec.execute(ApiClient.getHttpClient());
        final ResponseWrapper wrapper = new ResponseWrapper(call);
        final Object response = wrapper.parseObject((Class) null);
        android.util.Log.d("UserLoginPlugin", "checkCard respon:" + String.valueOf(response));
        try {
            // A non-JSON reply or a missing code or msg field is caught below and reported to the
            // handler as an error.
            JSONObject json = new JSONObject(String.valueOf(response));
            android.util.Log.d("UserLoginPlugin", "身份认证返回的数据" + json.toString());

            android.util.Log.e("UserLoginPlugin", "get_checkCard respon:" + json.toString());
            final String code = json.getString("code");
            final String msg = json.getString("msg");
            // A pass carries no payload; a fail carries the server's msg text.
            if (code.equals("0")) {
                this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
            } else {
                this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg));
            }
            // This log runs after the handler has been called.
            android.util.Log.e("UserLoginPlugin", "code:" + code + "---msg:" + msg);
        } catch (Exception e) {
            // Any exception lands here, including one thrown by a handler call inside the try
            // block.
            android.util.Log.d("UserLoginPlugin", "Exception  code :", e);
            // Only this path checks for a null handler; in the try block a null handler throws
            // NullPointerException, which is caught here, logged and then dropped.
            if (this.handler != null) {
                this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.toString()));
            }
        }
    }
}
