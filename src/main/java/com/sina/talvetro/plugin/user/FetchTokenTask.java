/*
 * Runs on the ApiClient executor to exchange login data for a token key and secret. It sends an
 * OAuth-signed GET to the feed URL with "sina_sns_callback" and the given data appended, then asks
 * the plugin to dismiss its progress dialogs. When a callback is given, it reports through
 * onToken: true with key and secret on success, or false with nulls on a server error or a parse
 * failure. WebRedirectHandler and SinaUserPlugin.requestToken post a ProgressDialogTask before
 * starting it.
 */
package com.sina.talvetro.plugin.user;

import android.util.Log;

import com.s1.lib.http.HttpCall;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.OAuthMachineFactory;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.sina.talvetro.plugin.SDKPluginSina;

import org.json.JSONObject;

final class FetchTokenTask implements Runnable {
    final SinaUserPlugin plugin;
    final String url;
    final SinaUserPlugin.TokenCallback callback;
    FetchTokenTask(SinaUserPlugin parent, String url, SinaUserPlugin.TokenCallback callback) {
        plugin = parent;
        this.url = url;
        this.callback = callback;
    }
    @Override
    public final void run() {
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        builder.setMethod("GET");
        // url is appended as is, with no separator added, so data "abc" yields SKYNET_FEED_URL +
        // "sina_sns_callback" + "abc".
        String fullUrl = SkynetConfig.SKYNET_FEED_URL + "sina_sns_callback" + url;
        builder.setUrl(fullUrl);
        builder.setTimeout(10000L);
        // The OAuth header is signed over the same method and full URL as the request, so the two
        // must change together.
        builder.addHeader("Authorization", OAuthMachineFactory.buildOAuthHeader("GET", fullUrl));
        HttpCall httpCall = builder.build().execute(ApiClient.getHttpClient());
        // The dismiss comes before parsing, so the spinner closes whether the exchange succeeds or
        // fails.
        plugin.dismissProgress();
        ResponseWrapper responseWrapper = new ResponseWrapper(httpCall);
        Object msg = responseWrapper.parseObject((Class) null);
        // A server error shows a toast and reports onToken(false, null, null).
        if (msg instanceof ServerError) {
            ServerError serverError = (ServerError) msg;
            SDKPluginSina.getInstance().makeToast(
                    SDKPluginSina.getInstance().getString("chat_login_fail")
                            + "， " + serverError.toString());
            if (this.callback != null) {
                callback.onToken(false, null, null);
            }
        } else {
            try {
                // Expects {"result":{"token_key":…,"token_secret":…}}. A non-JSON body, a null msg
                // or a missing key throws into the catch, which reports failure.
                JSONObject json = new JSONObject(msg.toString());
                JSONObject resultObject = json.getJSONObject("result");
                String tokenKey = resultObject.getString("token_key");
                String tokenSecret = resultObject.getString("token_secret");
                if (this.callback != null) {
                    callback.onToken(true, tokenKey,
                            tokenSecret);
                }
            } catch (Exception e) {
                if (this.callback != null) {
                    callback.onToken(false, null, null);
                }
                // The stack trace is logged only in debug builds.
                if (SkynetConfig.DEBUG_VERSION) {
                    Log.e(SinaUserPlugin.LOG_TAG,
                            "parse response json happen exception.", e);
                }
            }
        }
    }
}
