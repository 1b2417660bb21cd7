/*
 * For the view with id 1040, reports an action event and then toggles the saved-account popup
 * below the account row. Other ids do nothing, and with no popup only the event is reported.
 */
package com.dornero.android.user.ui;

import android.view.View;

import com.dsstate.track.DsStateAPI;

final class DropDownClickListener implements View.OnClickListener {

	final LoginDialog dialog;

	DropDownClickListener(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(final View view) {
		switch (view.getId()) {
			case 1040:
				DsStateAPI.onActionReportEvent(1015);
				if (dialog.accountPopup != null) {
					if (!dialog.accountPopup.isShowing()) {
						dialog.accountPopup.showAsDropDown(dialog.accountLayout);
					} else {
						dialog.accountPopup.dismiss();
					}
				}
				break;
		}
	}

}
