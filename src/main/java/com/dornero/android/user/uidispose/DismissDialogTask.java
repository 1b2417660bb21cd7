/*
 * Posted after a module login succeeds; it dismisses the dialog only if the user has not switched
 * away, which would have set autoLogin.
 */
package com.dornero.android.user.uidispose;

final class DismissDialogTask implements Runnable {
	final ModuleLoginCallback callback;

	DismissDialogTask(ModuleLoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (!this.callback.task.dialog.autoLogin)
			this.callback.task.dialog.dismiss();
	}
}
