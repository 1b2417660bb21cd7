/*
 * Sends a signed POST to sns/sinaGrantUrl with the given map as parameters and a 10 second
 * timeout, then parses the reply into SocialLoginInfo. The outcome reaches the callback through a
 * success or failure task posted via the UserPlugin instance. With a null callback the request
 * still runs, but nothing is posted.
 */
package com.dornero.android.user.impl;

import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.OAuthMachineFactory;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.SocialLoginInfo;

import java.util.HashMap;

final class SinaGrantTask implements Runnable {
	final HashMap map;
	final ResponseCallback callback;

	SinaGrantTask(final HashMap map, final ResponseCallback callback) {
		this.map = map;
		this.callback = callback;
	}

	@Override
	public void run() {
		UserPlugin up = UserPlugin.getInstance();

		ApiClient.RequestBuilder requestBuilder = new ApiClient.RequestBuilder();
		// The same flags value goes to buildUrl and setFlags; keep the two equal if either
		// changes.
		String request_url = ApiClient.RequestBuilder.buildUrl("sns/sinaGrantUrl",
				4352);
		requestBuilder.setMethod("POST");
		requestBuilder.setUrl(request_url);
		requestBuilder.setFlags(4352);
		requestBuilder.setParams(map);
		// The signature uses the same method and built URL that are sent, so the URL must be final
		// before this call.
		String oauth_header = OAuthMachineFactory.buildOAuthHeader("POST",
				request_url);
		requestBuilder.addHeader("Authorization", oauth_header);
		requestBuilder.setTimeout(10000L);

		HttpCall resp = requestBuilder.build().execute(ApiClient.getHttpClient());
		ResponseWrapper wrapper = new ResponseWrapper(resp);

		Object data = wrapper.parseObject(SocialLoginInfo.class);
		if (data instanceof ServerError) {
			if (callback != null) {
				up.post(new SinaGrantFailTask(this, (ServerError) data));
			}
		} else {
			if (callback != null) {
				up.post(new SinaGrantSuccessTask(this, data));
			}
		}
	}

}
