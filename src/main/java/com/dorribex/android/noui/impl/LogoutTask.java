/*
 * Logs out the last-used player by posting its ID to the SNS server's oauth/unauthenticate
 * endpoint, then reports the reply through a PluginResultHandler. run() blocks until the reply is
 * parsed, with a 15-second timeout. A ServerError reply gives an ERROR result and any other reply
 * an OK result carrying its text; with a null handler the outcome is dropped silently.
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

final class LogoutTask implements Runnable {

    final UserLoginPlugin plugin;
    final PluginResultHandler handler;

    LogoutTask(UserLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public final void run() {
        final HashMap params = new HashMap();
        // The player ID comes from userHelper.getLastUid(), not from plugin.user.
        params.put("playerId", plugin.userHelper.getLastUid());
        String url;
        // All three mode branches resolve to the same oauth/unauthenticate path under
        // SKYNET_SNS_URL.
        if (SkynetConfig.CURRENT_MODE == 1) {
            url = SkynetConfig.SKYNET_SNS_URL + "oauth/unauthenticate";
        } else if (SkynetConfig.CURRENT_MODE == 2) {
            url = SkynetConfig.SKYNET_SNS_URL + "oauth/unauthenticate";
        } else {
            url = SkynetConfig.SKYNET_SNS_URL + "oauth/unauthenticate";
        }
        LogUtil.d("UserLoginPlugin", "ledouNoUiAccountLogout url:" + url + ",userid:" + plugin.userHelper.getLastUid());
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        builder.setMethod("POST");
        builder.setFlags(257);
        builder.setTimeout(15000L);
        builder.setUrl(url);
        builder.setParams(params);
        HttpSettings spec = builder.build();
        HttpCall call = spec.execute(ApiClient.getHttpClient());

        final ResponseWrapper wrapper = new ResponseWrapper(call);
        final Object response = wrapper.parseObject((Class) null);
        // toString is called before the type check, so a null reply would throw here.
        LogUtil.d("UserLoginPlugin", "logout respon:" + response.toString());
        if (response instanceof ServerError) {
            ServerError error = (ServerError) response;
            if (handler != null) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
            }
        } else {
            if (handler != null) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, response.toString()));
            }
        }
    }

}
