/*
 * Passes an HTTP reply for a page GET back into the web page by calling the named JavaScript
 * function with the reply text, e.g. callback "cb" and reply {"x":1} run cb({"x":1}).
 */
package com.dornero.android.activitiesbox.js;

import com.dornero.android.activitiesbox.api.ApiClient.HttpResponseCallback;

final class GetResponseCallback extends HttpResponseCallback {
	GetResponseCallback(ActivitiesBoxJs js, String callbackName) {
		this.activitiesBoxJs = js;
		this.callbackName = callbackName;
	}

	@Override
	public final void onResult(String response) {
		this.activitiesBoxJs.executeJavascript(this.callbackName, response);
	}

	final ActivitiesBoxJs activitiesBoxJs;
	final String callbackName;
}
