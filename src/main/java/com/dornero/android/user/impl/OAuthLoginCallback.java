/*
 * Handles the result of an OAuth login. On success it stores the token pair and then fetches
 * account info, and AccountInfoCallback reports that outcome to the listener. On error it clears
 * the authorized state and, depending on the error code, sends the error to a verify panel, a
 * toast or the listener.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.s1.lib.internal.OAuthMachine;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;

final class OAuthLoginCallback implements OAuthMachine.Callback {
	final UserPlugin plugin;
	final UserPlugin.VerifyCodeListener callback;
	OAuthLoginCallback(UserPlugin plugin,UserPlugin.VerifyCodeListener callback){
		this.plugin = plugin;
		this.callback = callback;
	}
	@Override
	public void onSuccess2(String token, String secret) {
		plugin.saveToken(token, secret);
		plugin.getAccountInfo(new AccountInfoCallback(OAuthLoginCallback.this), true,false);
	}

	@Override
	public void onError(ServerError error) {
		plugin.authorized = false;
        SkynetCache.get().put("IsAuthorized", false);
        // All of the error handling below needs a listener; with none, only the authorized flags
        // change.
        if (callback != null) {
            Log.d("UserPlugin","ledouLoginActionByOAuth server error:" +error.toString());
            if(1000 == error.err_code){
                this.plugin.post(new LoginVerifyPanelTask(OAuthLoginCallback.this));
            } else if (600 == error.err_code
                    || 601 == error.err_code) {
                // Codes 600 and 601 close the loading bar and toast the error; the listener gets
                // no result.
                this.plugin.closeLoadingBar();
                this.plugin.makeToast(error.toString());
            } else {
                // Code 400 has its detail replaced by a localized message before the error is
                // reported as -1.
                if(error.err_code == 400){
                    error.err_detail = this.plugin.getString("string_token_over_time_againt");
                }
                callback.onVerifyCodeResult(-1, error.toString());
            }
        }
	}
	
}
