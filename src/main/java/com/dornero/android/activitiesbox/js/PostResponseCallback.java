/*
 * Handles a page POST reply: the raw text goes to the named JavaScript callback first, then it is
 * parsed for the game listener and join tracker. "error_code" 0 sends the "data" object as a
 * string and tracks flag 0; any other code sends the code and "msg" and tracks flag 1. A reply
 * without "error_code" reaches only the page. Bad JSON or a missing field gives onError(-1,
 * message) with nothing tracked.
 */
package com.dornero.android.activitiesbox.js;

import com.dornero.android.activitiesbox.api.ApiClient.HttpResponseCallback;
import com.dornero.android.activitiesbox.manager.ActivityTracker;

import org.json.JSONException;
import org.json.JSONObject;

final class PostResponseCallback extends HttpResponseCallback {
	PostResponseCallback(ActivitiesBoxJs js, String callbackName) {
		this.activitiesBoxJs = js;
		this.callbackName = callbackName;
	}

	@Override
	public final void onResult(String response) {
		this.activitiesBoxJs.executeJavascript(this.callbackName, response);

		try {
			JSONObject object = new JSONObject(response);
			if (object.has("error_code")) {
				int errorCode = object.getInt("error_code");
				if (errorCode == 0) {
					this.activitiesBoxJs.gameListener.onComplete(object
							.getJSONObject("data").toString());
					ActivityTracker.getInstance().trackJoinEvent(
							this.activitiesBoxJs.enterId, 0);
				} else {
					this.activitiesBoxJs.gameListener.onError(errorCode,
							object.getString("msg"));
					ActivityTracker.getInstance().trackJoinEvent(
							this.activitiesBoxJs.enterId, 1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.activitiesBoxJs.gameListener.onError(-1, e.getMessage());
		}
	}

	final ActivitiesBoxJs activitiesBoxJs;
	final String callbackName;
}
