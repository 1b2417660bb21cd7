/*
 * Applies an auto-login result relayed by LoginResultCallback unless the login panel's autoLogin
 * flag is already set. Code 1 reports event 1008, normalizes the user name through uniteUserName,
 * refreshes token and secret from the user helper and saves the account. Code -1 toasts the
 * message, drops or updates the stored account and reopens the login view. Any other code only
 * dismisses.
 */
package com.dornero.android.user.uidispose;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.user.helper.MultiAccountManager;

final class LoginResultTask implements Runnable {
	final LoginResultCallback relay;
	final int resultCode;
	final String message;

	LoginResultTask(LoginResultCallback relay, int resultCode, String message) {
		this.relay = relay;
		this.resultCode = resultCode;
		this.message = message;
	}

	@Override
	public final void run() {
		if (!relay.owner.loginPanel.autoLogin) {
			if (resultCode == 1) {
				LogUtil.d(relay.owner.loginPanel.logTag, "登陆成功" + message);
				DsStateAPI.onActionReportEvent(Integer.valueOf(1008));
				relay.owner.loginPanel.account.username = relay.owner.loginPanel.plugin
						.uniteUserName(relay.owner.loginPanel.account.username);
				relay.owner.loginPanel.account.token = relay.owner.loginPanel.plugin
						.getUserHelper().getToken();
				relay.owner.loginPanel.account.secret = relay.owner.loginPanel.plugin
						.getUserHelper().getSecret();
				MultiAccountManager.getInstance().savePrivateAccount(
						relay.owner.loginPanel.plugin.getApplicationContext(),
						relay.owner.loginPanel.account);

			} else if (this.resultCode == -1) {
				LogUtil.d(relay.owner.loginPanel.logTag, "autoLoginCallback 登陆失败" + message);
				relay.owner.loginPanel.postOnUiThread(this.message);
				// An account that has a secret is removed from the saved accounts by user name.
				// One without a secret keeps its entry, with openid cleared and the account
				// written back through updateAccount.
				if (relay.owner.loginPanel.account.secret != null)
					MultiAccountManager.getInstance().removePrivateAccount(
							relay.owner.loginPanel.activity,
							relay.owner.loginPanel.account.username, null);
				else {
					relay.owner.loginPanel.account.openid = null;
					MultiAccountManager.getInstance().updateAccount(
							relay.owner.loginPanel.account);
				}
				relay.owner.loginPanel.plugin.showLoginView();
			}
			// Reached for every result code, including codes other than 1 and -1, as long as
			// autoLogin is false.
			relay.owner.loginPanel.dismiss();
		}
	}
}
