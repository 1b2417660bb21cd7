/*
 * Account listener owned by TokenSaveCallback2. Success calls the plugin's setTrackEvent with
 * false, and an error becomes an ERROR PluginResult with the error text.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

final class TokenAccountListener implements UserLoginPlugin.AccountListener {
	final TokenSaveCallback2 parent;

	TokenAccountListener(final TokenSaveCallback2 parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(final Account account) {
		parent.plugin.setTrackEvent(account, false);
	}

	@Override
	public void onError(final ServerError error) {
		parent.plugin.resultHandler.onHandlePluginResult(new PluginResult(
				PluginResult.Status.ERROR, error.toString()));
	}

}
