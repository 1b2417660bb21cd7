/*
 * Passes each click straight to the login dialog's controller with the clicked view, but only when
 * a controller is set.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class DelegateClickListener implements View.OnClickListener {

	final LoginDialog dialog;

	DelegateClickListener(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(final View view) {
		if (dialog.loginController != null) {
			dialog.loginController.onClick(view);
		}
	}

}
