/*
 * Turns the get-game-time response into a PluginResult: an error_code of 0 gives OK with the time
 * field as a string, any other code gives CANCEL carrying that integer, and a transport failure
 * gives ERROR with the error text.
 */
package com.dornero.android.user.preventInfatuate;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class GetGameTimeCallback implements ResponseCallback {

	final GameTimeApi api;
	
	final PluginResultHandler handler;

	GetGameTimeCallback(GameTimeApi api, PluginResultHandler handler) {
		this.api = api;
		this.handler = handler;
	}

	@Override
	public void onSuccess(Object object) {
		try {
			// The body must be a JSON string shaped like {"result":{"error_code":...,"time":...}};
			// a missing key or malformed text throws JSONException, which is only printed, so the
			// handler is never called.
			JSONObject response = new JSONObject(
					(String) object);
			JSONObject result = response
					.getJSONObject("result");

			int errCode = result
					.getInt("error_code");
			if (errCode == 0) {
				String message = result
						.getString("time");
				if (handler != null) {
					handler.onHandlePluginResult(new PluginResult(
							Status.OK, message));
				}

			} else {
				if (handler != null) {
					handler.onHandlePluginResult(new PluginResult(
							Status.CANCEL, errCode));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFail(ServerError error) {
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(
					Status.ERROR, error.toString()));
		}

	}

}
