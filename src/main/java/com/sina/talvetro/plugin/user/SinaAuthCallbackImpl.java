/*
 * Turns the token callback into a PluginResult and posts a task that closes the dialog and
 * delivers it. Success carries token_key and token_secret; failure carries the plugin's extraInfo
 * and uses the null-checking task.
 */
package com.sina.talvetro.plugin.user;

import com.s1.lib.plugin.PluginResult;
import com.sina.talvetro.plugin.SDKPluginSina;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the outcome of the Sina token request and posts the matching
 * plugin result back to the owning plugin.
 */
final class SinaAuthCallbackImpl implements SinaUserPlugin.TokenCallback {
	final SinaUserPlugin owner;

	SinaAuthCallbackImpl(SinaUserPlugin owner) {
		this.owner = owner;
	}

	@Override
	public final void onToken(boolean isSuccess, String tokenKey, String tokenSecret) {
		if (isSuccess) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("token_key", tokenKey);
			params.put("token_secret", tokenSecret);
			PluginResult result = new PluginResult(PluginResult.Status.OK, params);
			// The token values are passed through as given, without checks.
			SDKPluginSina.getInstance().post(new DismissAndDeliverTask(this, result));
		}
		else {
			Map<String, Object> params = new HashMap<String, Object>();
			// extraInfo is read when the failure arrives, not when this callback was built.
			params.put("extra_info", owner.extraInfo);
			PluginResult result = new PluginResult(PluginResult.Status.ERROR, params);
			SDKPluginSina.getInstance().post(new SafeDismissAndDeliverTask(this, result));
		}
	}
}
