/*
 * Handles the account/register response. On success it reads the token key and secret from
 * RegisterInfo and saves them through the plugin. It then fetches account info, with a
 * RegisterAccountListener receiving the outcome. On failure it reports a register-failure action
 * event and sends an ERROR result to the handler given at construction.
 */
package com.dorribex.android.noui.impl;

import com.dsstate.track.DsStateAPI;
import com.dorribex.android.noui.bean.RegisterInfo;
import com.dornero.android.user.bean.ActionCodes;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class RegisterCallback implements ResponseCallback {
	final UserLoginPlugin plugin;
	final PluginResultHandler handler;

	RegisterCallback(final UserLoginPlugin plugin,
			final PluginResultHandler handler) {
		this.plugin = plugin;
		this.handler = handler;
	}

	@Override
	public void onSuccess(final Object result) {
		final RegisterInfo info = (RegisterInfo) result;
		final String token = info.token_key;
		final String secret = info.token_secret;
		// The token and secret are saved before getAccountInfo is called, so the account lookup
		// runs after the new credentials are stored.
		plugin.saveToken(token, secret);
		plugin.getAccountInfo(new RegisterAccountListener(this), true, true);
	}

	@Override
	public void onFail(final ServerError error) {
		// The failure action is reported before the error reaches the handler.
		DsStateAPI.onActionReportEvent(Integer.valueOf(ActionCodes.REGISTER_FAILURE));
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error
				.toString()));
	}
}
