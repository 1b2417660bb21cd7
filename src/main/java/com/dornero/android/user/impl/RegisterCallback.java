/*
 * Receives the parsed register response. On success it saves the returned token pair and loads the
 * account, leaving the final report to RegisterAccountCallback. On failure it logs a REGISTER_FAIL
 * action and reports -1.
 */
package com.dornero.android.user.impl;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.ActionCodes;
import com.dornero.android.user.bean.RegisterInfo;

final class RegisterCallback implements ResponseCallback {
	final UserPlugin plugin;
	/**
	 * Must be non-null; only its verifyListener is optional.
	 */
	final UserPlugin.LoginParams callback;
	
	RegisterCallback(UserPlugin plugin,UserPlugin.LoginParams loginParams){
		this.plugin = plugin;
		this.callback = loginParams;
	}
	
	@Override
	public void onSuccess(Object obj) {
		RegisterInfo resultContent = (RegisterInfo) obj;
        String tokenKey = resultContent.token_key;
        String tokenSecret = resultContent.token_secret;
        plugin.saveToken(tokenKey, tokenSecret);
        plugin.getAccountInfo(new RegisterAccountCallback(this), true,false);
	}

	@Override
	public void onFail(ServerError error) {
		DsStateAPI.onActionReportEvent(ActionCodes.REGISTER_FAIL);
        if (callback.verifyListener != null) {
            callback.verifyListener.onVerifyCodeResult(-1, error.toString());
        }
	}
}
