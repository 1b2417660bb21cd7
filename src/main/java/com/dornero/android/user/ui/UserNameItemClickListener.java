package com.dornero.android.user.ui;

import android.view.View;

import com.dsstate.track.DsStateAPI;

/**
 * Opens the user-name dialog and keeps it in singleEditDialog after reporting event 4010.
 */
final class UserNameItemClickListener implements View.OnClickListener {
	final SkynetSettingsActivity activity;

	UserNameItemClickListener(SkynetSettingsActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View arg0) {
		DsStateAPI.onActionReportEvent(4010);
		activity.singleEditDialog = new UserNameDialog(activity, activity.plugin);
		activity.singleEditDialog.show();
	}
}
