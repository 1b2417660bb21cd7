/*
 * Sends one signed HTTP request from inside run and reports the outcome to an optional callback. A
 * relative url is joined to the feed base, the request is signed with an OAuth Authorization
 * header, and it gets a 20 second timeout. On a non-error reply it tries to cache result.nickname
 * in SkynetCache and then passes the raw data on.
 */
package com.dornero.android.user.impl;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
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

/**
 * 发送请求，成功时将返回的昵称缓存到{@link SkynetCache}。
 */
final class NicknameFetchTask implements Runnable {
    final LoginDialogAction session;
    final String method;
    final String url;
    final HashMap params;
    final ResponseCallback callback;

    NicknameFetchTask(LoginDialogAction session, String method, String url, HashMap params, ResponseCallback callback) {
        this.session = session;
        this.method = method;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        ApiClient.RequestBuilder requestBuilder = new ApiClient.RequestBuilder();
        requestBuilder.setMethod(method);

        String request_url;
        if (url.startsWith("http")) {
            request_url = url;
        } else {
            request_url = SkynetConfig.SKYNET_FEED_URL + url;
        }

        requestBuilder.setUrl(request_url);
        requestBuilder.setParams(params);
        requestBuilder.setTimeout(20000L);
        // The signature covers the final URL, so the prefixing above must happen before this call.
        String oauth_header = OAuthMachineFactory.buildOAuthHeader(method,
                request_url);
        requestBuilder.addHeader("Authorization", oauth_header);
        HttpCall resp = requestBuilder.build().execute(ApiClient.getHttpClient());
        ResponseWrapper wrapper = new ResponseWrapper(resp);

        // No bean class is requested. A ServerError marks failure; anything else is treated as the
        // raw reply.
        Object data = wrapper.parseObject(null);
        if (data instanceof ServerError) {
            ServerError error = (ServerError) data;
            // With no callback nothing happens on either path, and the nickname is not cached
            // either, because the caching sits inside the callback branch.
            if (callback != null)
                callback.onFail(error);
        } else if (callback != null) {
            try {
                JSONObject json = new JSONObject(data.toString());
                JSONObject result = json.getJSONObject("result");
                String nickname = result.getString("nickname");
                SkynetCache.get().put("nick_name", nickname);
                SkynetCache.get().commit();
            } catch (JSONException e) {
                LogUtil.d("ApiPlugin", "====no nickname=====");
            }

            callback.onSuccess(data);
        }
    }
}
