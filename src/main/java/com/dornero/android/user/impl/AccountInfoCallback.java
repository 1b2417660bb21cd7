/*
 * Gives the same success and failure reports as AccountCallbackAdapter, but reaches the plugin and
 * the listener through the OAuthLoginCallback that created it, which passes this callback to
 * getAccountInfo after saving a fresh token.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.Account;

final class AccountInfoCallback implements UserPlugin.LoginCallback {
        final OAuthLoginCallback parent;
        AccountInfoCallback(OAuthLoginCallback parent){
        	this.parent = parent;
        }
		@Override
		public void onLoginSucceeded(Account account) {
			parent.plugin.setTrackEvent(account,false);
            if (parent.callback != null) {
                parent.callback.onVerifyCodeResult(1, "");
            }
			
		}

		@Override
		public void onLoginFailed(ServerError error) {
			if(parent.callback != null){
                parent.callback.onVerifyCodeResult(-1, error.toString());
            }
		}
		
	}
