/*
 * Runnable that starts the dialog's background login with an AutoLoginDialog$4$1 callback, first
 * enabling the switch button when the dialog came from the login page.
 */
package com.dornero.android.user.uidispose;

final class AutoLoginTask implements Runnable {
	final AutoLoginDialog dialog;

	AutoLoginTask(AutoLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		if (this.dialog.fromLoginPage)
			this.dialog.switchButton.setEnabled(true);
		AutoLoginDialog$4$1 callback = new AutoLoginDialog$4$1(this);
		this.dialog.plugin.backgroundLogin(callback);
	}
}
