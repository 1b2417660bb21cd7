/*
 * Runnable that builds and executes the account/register POST. It first records a "register"
 * custom track, then assembles the parameters and signs the request with an OAuth Authorization
 * header. The response is parsed into RegisterInfo or a ServerError. The outcome is handed to
 * plugin.post wrapped in RegisterSuccessTask or RegisterFailureTask, so the callback runs through
 * the plugin rather than inside run.
 */
package com.dorribex.android.noui.impl;

import android.text.TextUtils;

import com.dorribex.android.noui.bean.RegisterInfo;
import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.OAuthMachineFactory;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

final class RegisterTask implements Runnable {
	final UserLoginPlugin plugin;
	final String type;
	final String accountName;
	final String verifyCode;
	final String password;
	final ResponseCallback callback;

	RegisterTask(final UserLoginPlugin plugin, final String type,
			final String accountName, final String verifyCode,
			final String password, final ResponseCallback callback) {
		this.plugin = plugin;
		this.type = type;
		this.accountName = accountName;
		this.verifyCode = verifyCode;
		this.password = password;
		this.callback = callback;
	}

	@Override
	public void run() {
		plugin.dlogCustomTrack("register");

		final Map<String, Object> params = new HashMap<String, Object>();
		// An empty or null type sends no "type" key and falls into the nickname branch below.
		if (!TextUtils.isEmpty(type)) {
			params.put("type", type);
		}
		// Type "3" registers by mobile number and needs the verify code. Example: type "3" with
		// name "13800000000" sends mobile and verify_code. Any other type sends the name as
		// nickname.
		if (!TextUtils.isEmpty(type) && type.equals("3")) {
			params.put("mobile", accountName);
			params.put("verify_code", verifyCode);
		} else {
			params.put("nickname", accountName);
		}
		params.put("password", password);
		params.put("channel_id", SkynetCache.get().getChannelId());
		params.put("device_identifier", DeviceInfo.getDeviceIdentifier(plugin.context));
		params.put("nudid", SkynetCache.get().getNewUDID());
		params.put("sign_version", "0");
		// This is the plugin-wide verifyCode, sent as "verifycode". It is separate from the
		// verify_code parameter above.
		if (plugin.verifyCode != null
				&& !TextUtils.isEmpty(plugin.verifyCode)) {
			params.put("verifycode", plugin.verifyCode);
		}

		final ApiClient.RequestBuilder requestBuilder = new ApiClient.RequestBuilder();
		// The same 4352 value is used both to build the URL and as the request flags.
		final String url = ApiClient.RequestBuilder.buildUrl("account/register", 4352);
		requestBuilder.setMethod("POST");
		requestBuilder.setUrl(url);
		requestBuilder.setFlags(4352);
		requestBuilder.setParams(params);

		// The header is signed over the same method and URL the request uses, so any change to
		// either must stay in step here.
		requestBuilder.addHeader(
				"Authorization",
				OAuthMachineFactory.buildOAuthHeader(
						"POST", url));
		// The call runs synchronously inside run, and its response is parsed straight away.
		final HttpCall request = requestBuilder.build()
				.execute(ApiClient.getHttpClient());

		final ResponseWrapper responseWrapper = new ResponseWrapper(request);
		final Object object = responseWrapper.parseObject(RegisterInfo.class);

		LogUtil.d("UserLoginPlugin", "account/register response msg:"
				+ object.toString());

		// With a null callback, no task is posted, so the result is only logged.
		if (object instanceof ServerError) {
			if (callback != null) {
				plugin.post(new RegisterFailureTask(this, object));
				return;
			}
		} else if (callback != null) {
			plugin.post(new RegisterSuccessTask(this, object));
		}
	}
}
