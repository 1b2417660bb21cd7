/*
 * Sends the identity form fields to the card/check_card endpoint with a blocking POST and hands
 * the outcome to the dialog's main handler. The server's msg text travels through owner.sessionId,
 * which CheckCardSuccessRunnable and CheckCardErrorRunnable then read.
 */
package com.dornero.android.user.ui;

import android.util.Log;

import com.dornero.android.user.impl.UserPlugin;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 身份证提交到中心
 * 
 */
final class CheckCardRunnable implements Runnable
{

	CheckCardRunnable(AuthenticationDialog dialog, HashMap params_)
	{
		owner = dialog;
		params = params_;
	}

	public final void run()
	{
		String url;
		if (SkynetConfig.CURRENT_MODE == 1){
			url = SkynetConfig.SKYNET_FEED_URL + "card/check_card";
		}else{
			url = SkynetConfig.SKYNET_FEED_URL + "card/check_card";
		}
		Log.d(owner.tag, "get_certification url:" + url);

		ApiClient.RequestBuilder requestBuilder = new ApiClient.RequestBuilder();
		requestBuilder.setMethod("POST");
		requestBuilder.setFlags(257);
		// Waits at most 30000 ms (30 seconds) for the response.
		requestBuilder.setTimeout(30000L);
		requestBuilder.setUrl(url);
		requestBuilder.setParams(params);
		ResponseWrapper responseWrapper = new ResponseWrapper(
				requestBuilder.build().execute(ApiClient.getHttpClient()));
		Object respon = responseWrapper.parseObject((Class) null);
		// A null parse result is handled by the try below and reported as an error.
		Log.d(owner.tag, "checkCard respon:" + respon);
		try {
			JSONObject json = new JSONObject(respon.toString());
			Log.d(owner.tag, "身份认证返回的数据" + json.toString());
			Log.e(owner.tag, "get_checkCard respon:" + json.toString());
			// code, msg and is_adult are all required. If any is missing, the JSONException is
			// caught and reported as an error.
			String code = json.getString("code");
			// sessionId is reused to carry the server message to the posted runnables.
			owner.sessionId = json.getString("msg");
			String isAdult = json.getString("is_adult");

			// Only the string "0" counts as success; any other code, such as "1", goes to the
			// error toast.
			if (code.equals("0")) {
				owner.mainHandler.post(new CheckCardSuccessRunnable(this, code,
						isAdult));
			} else {
				owner.mainHandler.post(new CheckCardErrorRunnable(this));
			}

			Log.e(owner.tag, "code:" + code + "---msg:" + owner.sessionId);

		} catch (Exception e) {
			Log.d(owner.tag, "Exception  code :");
			// On a parse or network failure the localized network-failure text replaces any server
			// message, so the error toast shows that text.
			owner.sessionId = UserPlugin.getInstance().getString("dgc_network_request_fail");
			owner.mainHandler.post(new CheckCardErrorRunnable(this));

		}
	}

	final AuthenticationDialog owner;
	private final HashMap params;

}
