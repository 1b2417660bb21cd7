/*
 * Asks the feed server whether the logged-in player has passed identity certification and reports
 * the answer through a PluginResultHandler. run() reads the user ID, game ID and nickname from the
 * plugin's shared state, posts them, and maps the reply's code field to a boolean or an error. It
 * blocks on the network call for up to its 30-second timeout.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
import com.s1.lib.http.HttpSettings;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

import org.json.JSONObject;

final class AuthenticationStatusTask implements Runnable {

    final UserLoginPlugin plugin;
    final PluginResultHandler handler;

    AuthenticationStatusTask(UserLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public final void run() {
        final HashMap params = new HashMap();
        // plugin.user, plugin.account.game and plugin.player are dereferenced here and below,
        // before the try block, so a missing one throws out of run() and the handler is never
        // called.
        android.util.Log.d("UserLoginPlugin", "requestIsAuthentication uid:" + plugin.user.userID + "--game_id:" + plugin.account.game.id);
        params.put("uid", plugin.user.userID);
        params.put("game_id", plugin.account.game.id);
        // When both nickname fields are null, the map holds null under nick_name.
        String name = plugin.player.nick_name != null ? plugin.player.nick_name : plugin.player.nickname;
        params.put("nick_name", name);
        String url = SkynetConfig.SKYNET_FEED_URL + "card/is_certification";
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
        // Whatever parseObject returns is turned to text with String.valueOf and parsed as JSON
        // below.
        final Object response = wrapper.parseObject((Class) null);
        android.util.Log.d("UserLoginPlugin", "requestIsAuthentication respon:" + String.valueOf(response));
        // Parse failures are reported to the handler as an error.
        try {
            JSONObject json = new JSONObject(String.valueOf(response));
            android.util.Log.e("UserLoginPlugin", "requestIsAuthentication respon:" + json.toString());
            // Both code and msg are read before code is checked, so a reply lacking msg ends in
            // the catch block even when its code is 101.
            final String code = json.getString("code");
            final String msg = json.getString("msg");
            // Example: code "101" gives OK with true, "100" gives OK with false, and any other
            // code, such as "102", gives ERROR carrying msg; a numeric 101 also matches, since
            // getString turns it into text.
            if (code.equals("101")) {
                this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, true));
            } else if (code.equals("100")) {
                this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, false));
            } else {
                this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, msg));
            }
        } catch (Exception e) {
            // When the exception has no message, the payload is the text "null".
            this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(e.getMessage())));
        }
    }

}
