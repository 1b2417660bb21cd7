/*
 * Looks up the player ID the server holds for a user ID within the plugin's game and passes the
 * raw reply to a PluginResultHandler. run() posts game_id and uid with a 15-second timeout and
 * blocks until the reply is parsed. A ServerError reply becomes an ERROR result and anything else
 * an OK result carrying the reply's text; without a handler both outcomes are only logged.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
import com.s1.lib.http.HttpSettings;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

import java.util.HashMap;

final class CheckUidTask implements Runnable {

    final UserLoginPlugin plugin;
    final String userId;
    final PluginResultHandler handler;

    /**
     * The user ID comes from the caller, not from the plugin's logged-in user, so any UID can be
     * checked.
     */
    CheckUidTask(UserLoginPlugin plugin, String userid, PluginResultHandler handler) {
        this.plugin = plugin;
        userId = userid;
        this.handler = handler;
    }

    @Override
    public final void run() {
        final HashMap params = new HashMap();
        // game_id is taken from plugin.gameId, not from plugin.account as the certification tasks
        // do.
        params.put("game_id", plugin.gameId);
        params.put("uid", userId);
        String url = SkynetConfig.SKYNET_FEED_URL + "account/getPlayerId";
        LogUtil.d("UserLoginPlugin", "checkUid url:" + url + ",userId:" + userId + ",gameid:" + plugin.gameId);

        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        builder.setMethod("POST");
        // This task passes 4353 as its flags, where the certification and logout tasks pass 257.
        builder.setFlags(4353);
        builder.setTimeout(15000L);
        builder.setUrl(url);
        builder.setParams(params);

        HttpSettings spec = builder.build();
        HttpCall call = spec.execute(ApiClient.getHttpClient());

        final ResponseWrapper wrapper = new ResponseWrapper(call);
        final Object response = wrapper.parseObject((Class) null);
        // toString is called on the reply before its type is checked, so a null reply would throw
        // here.
        LogUtil.d("UserLoginPlugin", "checkUid respon:" + response.toString());
        if (response instanceof ServerError) {
            ServerError error = (ServerError) response;
            if (handler != null) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
            } else {
                LogUtil.d("UserLoginPlugin", "checkUid handler is null");
            }

        } else {
            if (handler != null) {
                // The OK payload is the reply's text, not a parsed object, so callers must parse
                // it themselves.
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, response.toString()));
            } else {
                LogUtil.d("UserLoginPlugin", "checkUid handler is null");
            }
        }
    }
}
