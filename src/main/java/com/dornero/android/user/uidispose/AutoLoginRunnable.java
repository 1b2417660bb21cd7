/*
 * Runs an automatic login for the account held by an AutoLoginDialog and sends the outcome to a
 * LoginResultCallback built around this runnable.
 */
package com.dornero.android.user.uidispose;

import com.s1.lib.utils.LogUtil;

final class AutoLoginRunnable
  implements Runnable
{
	final AutoLoginDialog loginPanel;

	AutoLoginRunnable(AutoLoginDialog paramAutoLoginDialog)
	{
		this.loginPanel = paramAutoLoginDialog;
	}

	public final void run()
	{
		// The switch button is re-enabled only when the dialog was opened from the login page;
		// otherwise its state is left untouched.
		if (this.loginPanel.fromLoginPage)
			this.loginPanel.switchButton.setEnabled(true);
		LoginResultCallback localLoginResultCallback = new LoginResultCallback(this);
		// The log shows *** when a secret exists and null otherwise, so the secret value itself is
		// never written.
		LogUtil.d(this.loginPanel.logTag, "autoLoginCallback account.secret:" + (this.loginPanel.account.secret != null ? "***" : null));
		// log in with the stored token if there is one, otherwise through OAuth
		if (this.loginPanel.account.secret != null)
		{
			this.loginPanel.plugin.ledouLoginActionByToken(this.loginPanel.account, localLoginResultCallback);
			return;
		}
		this.loginPanel.plugin.ledouLoginActionByOAuth(this.loginPanel.account, localLoginResultCallback);
	}
}
