/*
 * Account listener for a direct login. On success it passes the account to plugin.setTrackEvent
 * with false. On error it sends an ERROR PluginResult carrying the error text to the plugin's
 * resultHandler.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

final class DirectLoginListener implements UserLoginPlugin.AccountListener {
	final UserLoginPlugin plugin;

	DirectLoginListener(final UserLoginPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onError(final ServerError error) {
		plugin.resultHandler.onHandlePluginResult(new PluginResult(
				PluginResult.Status.ERROR, error.toString()));
	}

	@Override
	public void onSuccess(final Account account) {
		plugin.setTrackEvent(account, false);
	}
}
