/*
 * Queries the account/real_name_close endpoint with a blocking GET and sets owner.authSuccess to
 * true when the reply's code is 1.
 */
package com.dornero.android.user.ui;

import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;

import org.json.JSONException;
import org.json.JSONObject;

final class RealNameCloseRunnable implements Runnable
{

	RealNameCloseRunnable(AuthenticationDialog dialog)
	{
		outer = dialog;
	}

	public final void run()
	{

		String url = SkynetConfig.SKYNET_FEED_URL + "account/real_name_close";
		Log.d(outer.tag, "ledouAccountLogout url:" + url);

		ApiClient.RequestBuilder requestBuilder = new ApiClient.RequestBuilder();
		requestBuilder.setMethod("GET");
		requestBuilder.setFlags(1);
		// Waits up to 15000 ms (15 seconds) for the response.
		requestBuilder.setTimeout(15000L);
		requestBuilder.setUrl(url);
		ResponseWrapper responseWrapper = new ResponseWrapper(
				requestBuilder.build().execute(ApiClient.getHttpClient()));
		Object respon = responseWrapper.parseObject((Class) null);
		Log.d(outer.tag, "real_name_close respon:" + respon.toString());
		try {
			JSONObject json = new JSONObject(respon.toString());
			int result = json.getInt("code");
			// Any other code leaves authSuccess as it was; a reply that is not JSON or has no code
			// is only printed as a stack trace.
			if (result == 1) {
				outer.authSuccess = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private final AuthenticationDialog outer;
}
