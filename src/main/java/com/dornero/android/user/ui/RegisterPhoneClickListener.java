/*
 * Switches the login dialog's register page with argument 11, reporting no event.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class RegisterPhoneClickListener implements View.OnClickListener {
	final LoginDialog dialog;

	RegisterPhoneClickListener(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(final View view) {
		dialog.switchRegisterPage(11);
	}

}
