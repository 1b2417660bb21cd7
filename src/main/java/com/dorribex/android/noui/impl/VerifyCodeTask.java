/*
 * Fetches a verification-code image from the SNS server and reports it through a
 * PluginResultHandler. run() sends a fresh UDID as verifyid with a GET and a 15-second timeout,
 * then decodes the reply as a bitmap. A ServerError gives an ERROR result carrying the error
 * object itself; anything else gives an OK result carrying the decoded object. With a null handler
 * the outcome is dropped.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
import com.s1.lib.http.HttpSettings;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

import java.util.HashMap;

final class VerifyCodeTask implements Runnable {
    final UserLoginPlugin plugin;
    final PluginResultHandler handler;

    VerifyCodeTask(UserLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public final void run() {
        final HashMap params = new HashMap();
        // A new UDID is taken on each run, so each image is requested under its own verifyid.
        String udid = SkynetCache.get().getNewUDID();
        params.put("verifyid", udid);
        String url;

        // Both branches build the same getpic URL under SKYNET_SNS_URL.
        if (SkynetConfig.CURRENT_MODE == 3 || SkynetConfig.CURRENT_MODE == 4) {
            url = SkynetConfig.SKYNET_SNS_URL + "getpic";
        } else {
            url = SkynetConfig.SKYNET_SNS_URL + "getpic";
        }
        LogUtil.d("UserLoginPlugin", "getVerifyCode url:" + url);
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        builder.setMethod("GET");
        builder.setFlags(16777216);
        builder.setTimeout(15000L);
        builder.setUrl(url);
        builder.setParams(params);
        HttpSettings spec = builder.build();
        HttpCall call = spec.execute(ApiClient.getHttpClient());

        final ResponseWrapper wrapper = new ResponseWrapper(call);
        // The reply is decoded as an image rather than parsed as JSON, so the result is either a
        // ServerError or a decoded bitmap object.
        final Object response = wrapper.decodeBitmap();
        if (response instanceof ServerError) {
            ServerError error = (ServerError) response;
            if (handler != null) {
                // Unlike the other tasks, the ERROR payload is the ServerError object, not its
                // text.
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error));
            }
        } else {
            if (handler != null) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, response));
            }
        }
    }
}
