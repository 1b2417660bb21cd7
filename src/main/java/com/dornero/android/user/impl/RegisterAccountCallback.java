/*
 * Reports the account lookup that follows a registration to the verify listener held in
 * RegisterCallback's LoginParams; unlike the login callbacks, success is tracked with the
 * registration flag set to true.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.Account;

final class RegisterAccountCallback implements UserPlugin.LoginCallback {
	final RegisterCallback parent;
	RegisterAccountCallback(RegisterCallback parent){
		this.parent = parent;
	}
	@Override
	public void onLoginFailed(ServerError error) {
		if(parent.callback.verifyListener != null){
            parent.callback.verifyListener.onVerifyCodeResult(-1, error.toString());
        }
		
	}

	@Override
	public void onLoginSucceeded(Account account) {
		parent.plugin.setTrackEvent(account,true);
		if(parent.callback.verifyListener != null) {
			parent.callback.verifyListener.onVerifyCodeResult(1,"");
		}
	}
	
}
