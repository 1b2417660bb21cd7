/*
 * Account-lookup callback for flows with no listener: success records a tracking event, failure
 * shows the error as a toast, and either way the loading bar is closed.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.Account;

final class AccountLoadingCallback implements UserPlugin.LoginCallback {
	final UserPlugin plugin;
	AccountLoadingCallback(UserPlugin plugin){
		this.plugin = plugin;
	}
	
	@Override
	public void onLoginSucceeded(Account account) {
		plugin.setTrackEvent(account,false);
		plugin.closeLoadingBar();
	}

	@Override
	public void onLoginFailed(ServerError error) {
		plugin.showToast(error.toString());
        plugin.closeLoadingBar();
	}
	
}
