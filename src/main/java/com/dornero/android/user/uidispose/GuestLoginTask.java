package com.dornero.android.user.uidispose;

import com.dornero.android.user.impl.UserPlugin;

/**
 * Auto-login of a guest: logs in with the cached guest account (or a new guest) and closes the
 * auto-login dialog unless the user switched away; the switch button is disabled meanwhile.
 */
final class GuestLoginTask implements Runnable {
	final AutoLoginDialog dialog;

	GuestLoginTask(AutoLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// Only when opened from the login page is the switch button disabled for the login.
		if (this.dialog.fromLoginPage)
			this.dialog.switchButton.setEnabled(false);
		UserPlugin.getInstance().LoginStatus = 8;
		this.dialog.plugin.guestLogin();
		// With auto-login on, the dialog is left open here.
		if (!this.dialog.autoLogin)
			this.dialog.dismiss();
	}
}
