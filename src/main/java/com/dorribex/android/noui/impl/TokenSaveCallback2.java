/*
 * OAuth callback that saves a newly issued token and secret and then loads account info through a
 * TokenAccountListener. On error it marks the plugin unauthorized and reports an ERROR result.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.OAuthMachine;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;

final class TokenSaveCallback2 implements OAuthMachine.Callback {
	final UserLoginPlugin plugin;

	TokenSaveCallback2(final UserLoginPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onSuccess2(final String token, final String secret) {
		plugin.saveToken(token, secret);
		plugin.getAccountInfo(new TokenAccountListener(this), true, true);
	}

	@Override
	public void onError(final ServerError error) {
		// Same reset as OpenIdCallback.onFail: clear accountRetrieved and persist IsAuthorized as
		// false, but here the error text is included.
		plugin.accountRetrieved = false;
		SkynetCache.get().put("IsAuthorized", false);
		SkynetCache.get().commit();
		plugin.resultHandler.onHandlePluginResult(new PluginResult(
				PluginResult.Status.ERROR, error.toString()));
	}
}
