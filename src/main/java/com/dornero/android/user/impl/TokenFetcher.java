/*
 * Exchanges the login parameters for a Sina token pair. It runs a signed GET to the feed server
 * synchronously, closes the loading bar, and parses the response. A server error only shows a
 * toast and leaves the callback uncalled. A parsed result stores the parameters for auto-login and
 * sends the key and secret to the LoginCallback, while a failure in parsing or reporting sends
 * false instead.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.OAuthMachineFactory;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;

import org.json.JSONObject;

final class TokenFetcher implements Runnable {
	/**
	 * sina登陆
	 */
	TokenFetcher(SinaUserPlugin paramSinaUserPlugin,
			String paramString,
			SinaUserPlugin.LoginCallback paramLoginCallback) {
		sinaUserPlugin = paramSinaUserPlugin;
		loginParams = paramString;
		callback = paramLoginCallback;
	}

	public final void run() {
		ApiClient.RequestBuilder rt = new ApiClient.RequestBuilder();
		rt.setMethod("GET");
		// loginParams is added as is, so it must bring its own separator. For example, "?code=abc"
		// gives a URL ending in sina_sns_callback?code=abc.
		String token_url =SkynetConfig.SKYNET_FEED_URL + "sina_sns_callback" + loginParams;
		rt.setUrl(token_url);
		rt.setTimeout(10000L);
		// The OAuth header is signed over this same method and URL, so it must stay in step with
		// the request.
		rt.addHeader("Authorization", OAuthMachineFactory.buildOAuthHeader("GET", token_url));
		HttpCall result = rt.build().execute(ApiClient
				.getHttpClient());

		// The loading bar closes once the request returns, before the outcome is checked, so every
		// branch below leaves it hidden.
		sinaUserPlugin.plugin.closeLoadingBar();
		Object oresult = new ResponseWrapper(result)
				.parseObject((Class) null);

		if (oresult instanceof ServerError) {
			String msg = sinaUserPlugin.strings
					.getString("chat_login_fail");
			sinaUserPlugin.plugin.makeToast(msg);
		}else {
			String result_token_key;
			String result_token_secret;
			try {
				// Expects a body of the form {"result":{"token_key":...,"token_secret":...}}.
				// Non-JSON text or a missing key throws and lands in the catch.
				JSONObject obj = new JSONObject(oresult.toString());
				JSONObject rep = obj.getJSONObject("result");
				result_token_key = rep.getString("token_key");
				result_token_secret = rep.getString("token_secret");

				sinaUserPlugin.writeAutoLoginInfo(loginParams);

				if (callback != null) {
					callback.onLoginResult(true, result_token_key,
							result_token_secret);
				}
			} catch (Exception localException2) {
				// This catch also takes exceptions from writeAutoLoginInfo or from the success
				// callback, so the callback may then be called a second time with false.
				if (callback != null) {
					callback.onLoginResult(false, null,
							null);

				}
				if (SkynetConfig.DEBUG_VERSION) {
					Log.e("UserPlugin_SINA",
							"parse response json happen exception.",
							localException2);
				}
			}

		}
		
	}

	SinaUserPlugin sinaUserPlugin;
	final SinaUserPlugin.LoginCallback callback;
	final String loginParams;
}
