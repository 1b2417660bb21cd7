/*
 * Fetches a verification-code image with a blocking GET request and reports it to a
 * VerifyCallback. The request carries the device's new UDID as verifyid. The response is decoded
 * into either a Bitmap, reported with status 0, or a ServerError, reported with status 1. With a
 * null callback the fetch still runs and its result is dropped.
 */
package com.dornero.android.user.uidispose;

import android.graphics.Bitmap;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.LogUtil;

import java.util.HashMap;

final class VerifyCodeTask implements Runnable {
	final VerifyCodeDialog outer;
	final VerifyCodeDialog.VerifyCallback callback;

	VerifyCodeTask(VerifyCodeDialog outer, VerifyCodeDialog.VerifyCallback callback) {
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public final void run() {
		HashMap params = new HashMap();
		params.put("verifyid", SkynetCache.get().getNewUDID());
		LogUtil.d("VerifyCodeUI", "getVerifyCode CURRENT_MODE:" + SkynetConfig.CURRENT_MODE);
		String url;
		// CURRENT_MODE 3 or 4 selects one host and every other mode selects the other; both URLs
		// end in getpic.
		if ((SkynetConfig.CURRENT_MODE == 3) || (SkynetConfig.CURRENT_MODE == 4)) {
			url = "http://192.168.2.44:8082/" + "getpic";
		} else {
			url = "http://vcode.example/" + "getpic";
		}
		LogUtil.d("VerifyCodeUI", "getVerifyCode url:" + url);
		ApiClient.RequestBuilder call = new ApiClient.RequestBuilder();
		call.setMethod("GET");
		// Responses are capped at 16777216 bytes, which is 16 MiB.
		call.setMaxResponseSize(16777216);
		call.setTimeout(15000L);
		call.setUrl(url);
		call.setParams(params);
		ResponseWrapper rw = new ResponseWrapper(call.build().execute(ApiClient.getHttpClient()));
		Object obj = rw.decodeBitmap();
		// decodeBitmap yields either a ServerError or the image, so anything that is not a
		// ServerError is cast to Bitmap.
		if ((obj instanceof ServerError)) {
			ServerError mServerError = (ServerError) obj;
			if (callback != null)
				callback.onResult(1, mServerError);
		} else if (callback != null) {
			Bitmap mBitmap = (Bitmap) obj;
			callback.onResult(0, mBitmap);
		}
	}
}
