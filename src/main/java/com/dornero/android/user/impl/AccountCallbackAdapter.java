/*
 * Turns the outcome of an account lookup into a verify-code result: success records a tracking
 * event with the flag false and reports 1 with empty text, while failure reports -1 with the error
 * text.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.Account;

final class AccountCallbackAdapter implements UserPlugin.LoginCallback {
	final UserPlugin plugin;
	final UserPlugin.VerifyCodeListener callback;
	
	AccountCallbackAdapter(UserPlugin plugin,UserPlugin.VerifyCodeListener callback){
		this.plugin = plugin;
		this.callback = callback;
	}
	@Override
	public void onLoginFailed(ServerError error) {
		// The listener is optional; when it is null, nobody is told about the failure.
		if(callback != null){
            callback.onVerifyCodeResult(-1, error.toString());
        }
	}

	@Override
	public void onLoginSucceeded(Account account) {
		// Tracking happens even when no listener is set.
		plugin.setTrackEvent(account,false);
		if(callback != null) {
			callback.onVerifyCodeResult(1,"");
		}
	}
	
}
