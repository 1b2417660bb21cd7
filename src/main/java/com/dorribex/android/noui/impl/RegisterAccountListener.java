/*
 * Account listener for the step after registration. Success calls setTrackEvent with true, where
 * the login listeners pass false. Errors go to the RegisterCallback's own handler, not to
 * plugin.resultHandler.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

final class RegisterAccountListener implements UserLoginPlugin.AccountListener {
	final RegisterCallback parent;

	RegisterAccountListener(final RegisterCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onError(final ServerError error) {
		parent.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
				error.toString()));
	}

	@Override
	public void onSuccess(final Account account) {
		parent.plugin.setTrackEvent(account, true);
	}
}
