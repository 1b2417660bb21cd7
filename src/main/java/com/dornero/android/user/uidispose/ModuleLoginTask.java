/*
 * Runnable that disables the dialog's switch button when the dialog came from the login page, then
 * starts a direct login with the last login type and a ModuleLoginCallback.
 */
package com.dornero.android.user.uidispose;

final class ModuleLoginTask implements Runnable {
	final AutoLoginDialog dialog;

	ModuleLoginTask(AutoLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		if (this.dialog.fromLoginPage)
			this.dialog.switchButton.setEnabled(false);
		ModuleLoginCallback callback = new ModuleLoginCallback(this);
		this.dialog.plugin.loginDirectly(callback, this.dialog.userHelper.getLastLoginType());
	}

}
