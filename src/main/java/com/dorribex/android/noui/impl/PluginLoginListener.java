/*
 * Account listener used by LoginTokenCallback. It reaches the plugin through the holder. Success
 * goes to setTrackEvent with false, and an error becomes an ERROR PluginResult with the error text
 * sent to the plugin's resultHandler.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

final class PluginLoginListener implements UserLoginPlugin.AccountListener {
	final LoginTokenCallback holder;

	PluginLoginListener(final LoginTokenCallback holder) {
		this.holder = holder;
	}

	@Override
	public void onSuccess(final Account account) {
		holder.plugin.setTrackEvent(account, false);
	}

	@Override
	public void onError(final ServerError error) {
		holder.plugin.resultHandler.onHandlePluginResult(new PluginResult(
				PluginResult.Status.ERROR, error.toString()));
	}
}
