/*
 * Empties the login dialog's password field on click, leaving every other field untouched.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class ClearInputClickListener implements View.OnClickListener {

	final LoginDialog dialog;

	ClearInputClickListener(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(final View view) {
		dialog.passwordInput.setText("");
	}

}
