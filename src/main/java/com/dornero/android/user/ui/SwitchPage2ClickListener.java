/*
 * Reports the SWITCH_PAGE_2 action event before switching the login dialog to page 2, so the event
 * always precedes the page change.
 */
package com.dornero.android.user.ui;

import android.view.View;

import com.dsstate.track.DsStateAPI;
import com.dornero.android.user.bean.ActionCodes;

final class SwitchPage2ClickListener implements View.OnClickListener {

	final LoginDialog dialog;

	SwitchPage2ClickListener(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(final View view) {
		DsStateAPI.onActionReportEvent(ActionCodes.SWITCH_PAGE_2);
		dialog.switchPage(2);
	}

}
