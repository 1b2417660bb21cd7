/*
 * Reports an action event, then switches the login dialog's register page with argument 12.
 */
package com.dornero.android.user.ui;

import android.view.View;

import com.dsstate.track.DsStateAPI;

final class RegisterPageClickListener implements View.OnClickListener {

	final LoginDialog dialog;

	RegisterPageClickListener(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(final View view) {
		DsStateAPI.onActionReportEvent(1024);
		dialog.switchRegisterPage(12);
	}

}
