/*
 * Switches the login dialog to page 1 on click, reporting no event.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class SwitchPage1ClickListener implements View.OnClickListener {

	final LoginDialog dialog;

	SwitchPage1ClickListener(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(final View view) {
		dialog.switchPage(1);
	}

}
