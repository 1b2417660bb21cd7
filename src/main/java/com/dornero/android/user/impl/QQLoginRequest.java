/*
 * Performs the social login call on whichever thread runs it, and hands the outcome back through
 * the plugin. It sends a signed POST to sns/social_login with channel, device, password, nickname,
 * type and both device identifiers, then parses the reply as SocialLoginInfo. It posts either
 * QQLoginFailRunnable or QQLoginSuccessRunnable with the parsed object. With a null callback the
 * request still runs, but nothing is posted.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.OAuthMachineFactory;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.http.HttpCall;
import com.dornero.android.user.bean.SocialLoginInfo;

import java.util.HashMap;

final class QQLoginRequest implements Runnable {
	final QQUserPlugin plugin;
	final String channelId;
	final String deviceId;
	final String password;
	final String nickname;
	final String loginType;
	final ResponseCallback callback;

	QQLoginRequest(QQUserPlugin plugin, String channelId, String deviceId,
			String password, String nickname, String loginType,
			ResponseCallback callback) {
		this.plugin = plugin;
		this.channelId = channelId;
		this.deviceId = deviceId;
		this.password = password;
		this.nickname = nickname;
		this.loginType = loginType;
		this.callback = callback;
	}

	@Override
	public final void run() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("channel_id", channelId);
		params.put("device_identifier", deviceId);
		params.put("password", this.password);
		params.put("nickname", nickname);
		params.put("type", loginType);
		params.put("udid", SkynetCache.get().getOldUDID());
		params.put("nudid", SkynetCache.get().getNewUDID());

		String path = "sns/social_login";
		ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
		// The flag value 4352 is given to buildUrl and to setFlags, so the two must be kept in
		// step.
		String url = ApiClient.RequestBuilder.buildUrl(path, 4352);
		builder.setMethod("POST");
		builder.setUrl(url);
		builder.setFlags(4352);
		builder.setParams(params);
		// The OAuth header is computed from the same method and full URL as the request, so it
		// must follow buildUrl and match setMethod.
		builder.addHeader("Authorization", OAuthMachineFactory.buildOAuthHeader("POST", url));
		// The timeout is ten seconds, given in milliseconds.
		builder.setTimeout(10000L);
		HttpCall call = builder.build().execute(ApiClient.getHttpClient());
		ResponseWrapper wrapper = new ResponseWrapper(call);
		Object o = wrapper.parseObject(SocialLoginInfo.class);
		// parseObject returns either a ServerError or the parsed object, so an instanceof test
		// picks the path.
		if (o instanceof ServerError) {
			if (callback != null) {
				plugin.plugin.post(new QQLoginFailRunnable(this, o));
			}
		} else if (callback != null) {
			plugin.plugin.post(new QQLoginSuccessRunnable(this, o));
		}
	}
}
