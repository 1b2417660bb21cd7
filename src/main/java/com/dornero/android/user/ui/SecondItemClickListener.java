package com.dornero.android.user.ui;

import android.view.View;

import com.dsstate.track.DsStateAPI;

/**
 * Reports event 4020, then opens the password dialog and keeps it in setPwdDialog.
 */
final class SecondItemClickListener implements View.OnClickListener {
	final SkynetSettingsActivity activity;

	SecondItemClickListener(SkynetSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		DsStateAPI.onActionReportEvent(4020);

		activity.setPwdDialog = new SetPwdDialog(activity, activity.plugin);
		activity.setPwdDialog.show();
	}
}
