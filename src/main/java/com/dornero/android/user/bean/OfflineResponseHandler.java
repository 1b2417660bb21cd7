/*
 * Turns the games/configs reply into a background download. onSuccess parses the JSON body, takes
 * result.source and starts a new thread to fetch it. Request failures go to the wrapped
 * OfflineCallback.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

import org.json.JSONException;
import org.json.JSONObject;

final class OfflineResponseHandler implements ResponseCallback {

	final Offline.OfflineCallback callback;

	OfflineResponseHandler(Offline.OfflineCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void onSuccess(final Object object) {

		// Expects the body as a String; a null body is dropped without any callback.
		String s = (String) object;

		if (s != null) {

			try {
				JSONObject json = new JSONObject(s);
				json = json.getJSONObject("result");
				// For a body such as {"result":{"source":"u"}} this yields "u"; a missing key
				// throws JSONException and ends in the catch below.
				s = json.getString("source");

				if (s != null) {

					new Thread(new OfflineDownloadTask(this, s)).start();

				}

			} catch (JSONException e) {

				e.printStackTrace();
				// A parse failure is reported as a new, empty ServerError instead of the
				// JSONException.
				callback.onFail(new ServerError());
			}

		}

	}

	@Override
	public final void onFail(ServerError error) {
		// The callback may be null, and then a request failure is silently dropped.
		if (callback != null) {
			callback.onFail(error);
		}
	}

}
