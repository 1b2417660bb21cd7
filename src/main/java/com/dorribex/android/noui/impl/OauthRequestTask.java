/*
 * Sends an OAuth-signed request to a given URL and delivers the parsed reply to a
 * ResponseCallback. run() turns a relative URL into a feed-server URL, signs it with an
 * Authorization header, and executes it with a 20-second timeout. Failures to execute give a
 * ServerError with code 603; server errors go to onFail unchanged. A successful reply also has
 * result.nickname cached in SkynetCache under nick_name before onSuccess is called.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
import com.s1.lib.http.HttpSettings;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.OAuthMachineFactory;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class OauthRequestTask implements Runnable {

    final UserLoginPlugin plugin;
    final String authKey;
    final String requestUrl;
    final HashMap params;
    final ResponseCallback callback;

    /**
     * authKey is used both as the HTTP method and as the method the OAuth header is signed with,
     * so it must be a method name such as GET or POST.
     */
    OauthRequestTask(UserLoginPlugin plugin, String authkey, String requestUrl, HashMap params, ResponseCallback callback) {
        this.plugin = plugin;
        this.authKey = authkey;
        this.requestUrl = requestUrl;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        builder.setMethod(authKey);
        String url = this.requestUrl;
        // Example: "user/info" becomes SKYNET_FEED_URL + "user/info", while any value starting
        // with "http", including "https", is used as is.
        if (!url.startsWith("http")) {
            url = SkynetConfig.SKYNET_FEED_URL + url;
        }
        LogUtil.d("UserLoginPlugin", "requestOauth url:" + url);
        builder.setUrl(url);
        builder.setParams(params);
        builder.setTimeout(20000L);
        // The header is signed over the final URL, so this must come after the prefixing above.
        builder.setHeader("Authorization", OAuthMachineFactory.buildOAuthHeader(authKey, url));
        builder.setFlags(16777216);
        HttpSettings spec = builder.build();

        HttpCall httpCall = null;
        try {
            httpCall = spec.execute(ApiClient.getHttpClient());
        } catch (Exception e) {
            LogUtil.d("UserLoginPlugin", "request.makeRequest exception:" + e.getMessage());
            if (callback != null) {
                final ServerError apiError = new ServerError();
                apiError.err_code = 603;
                apiError.err_detail = "request url Illegal";
                callback.onFail(apiError);
            }
        }


        // Nothing further runs when execution failed, so a null callback there ends the task with
        // only a log line.
        if (httpCall != null) {
            ResponseWrapper wrapper = new ResponseWrapper(httpCall);
            final Object response = wrapper.parseObject((Class) null);
            if (response instanceof ServerError) {
                final ServerError apiError = (ServerError) response;
                if (callback != null) {
                    callback.onFail(apiError);
                }
            } else {
                if (callback != null) {
                    try {
                        // The nickname is cached only when a callback is present; a reply without
                        // result.nickname is logged and still passed to onSuccess.
                        JSONObject json = new JSONObject(response.toString());
                        String nick_name = json.getJSONObject("result").getString("nickname");
                        SkynetCache.get().put("nick_name", nick_name);
                        SkynetCache.get().commit();
                    } catch (JSONException e) {
                        LogUtil.d("ApiPlugin", "====no nickname=====");
                    }

                    // onSuccess receives the raw parsed reply, not the JSONObject built above.
                    callback.onSuccess(response);
                }
            }
        }
    }
}
