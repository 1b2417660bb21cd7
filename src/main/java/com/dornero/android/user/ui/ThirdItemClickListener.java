package com.dornero.android.user.ui;

import android.view.View;

import com.dsstate.track.DsStateAPI;

/**
 * Reports event 4030, then opens the phone-binding dialog and keeps it in bindPhoneDialog.
 */
final class ThirdItemClickListener implements View.OnClickListener {
	final SkynetSettingsActivity activity;

	ThirdItemClickListener(SkynetSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {

		DsStateAPI.onActionReportEvent(4030);
		activity.bindPhoneDialog = new BindPhoneDialog(activity, activity.plugin);
		activity.bindPhoneDialog.show();
	}
}
