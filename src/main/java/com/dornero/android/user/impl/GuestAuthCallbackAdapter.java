/*
 * Bridges the guest-password dialog's TripleCallback back to the login flow: SocialLoginCallback
 * builds it with the OK PluginResult and its extra JSON, and each of onStart, onSuccess and
 * onFinish hands that same pair to plugin.guestAuthProcess.
 */
package com.dornero.android.user.impl;

import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.dornero.android.user.callback.TripleCallback;

final class GuestAuthCallbackAdapter implements TripleCallback {
	final SocialLoginCallback parent;
	final PluginResult result;
	final JsonObject resultJson;
	GuestAuthCallbackAdapter(SocialLoginCallback parent,PluginResult result,JsonObject resultJson){
		this.parent = parent;
		this.result = result;
		this.resultJson = resultJson;
	}
	
	@Override
	public void onStart() {
		parent.plugin.guestAuthProcess(result,resultJson);
	}

	@Override
	public void onSuccess() {
		parent.plugin.guestAuthProcess(result,resultJson);
	}

	@Override
	public void onFinish() {
		parent.plugin.guestAuthProcess(result,resultJson);
	}
	
}
