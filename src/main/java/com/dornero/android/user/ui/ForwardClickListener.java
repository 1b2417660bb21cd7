/*
 * Delegates the click and its view to the login dialog's controller; while the controller is null,
 * the click is dropped.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {

	final LoginDialog dialog;

	ForwardClickListener(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(final View view) {
		if (dialog.loginController != null) {
			dialog.loginController.onClick(view);
		}
	}

}
