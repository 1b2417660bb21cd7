package com.dornero.android.user.ui;

import android.view.View;

import com.dsstate.track.DsStateAPI;

/**
 * Reports event 4040, then opens the security-question dialog and keeps it in safeQuestionDialog.
 */
final class FourthItemClickListener implements View.OnClickListener {
	final SkynetSettingsActivity activity;

	FourthItemClickListener(SkynetSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		DsStateAPI.onActionReportEvent(4040);
		activity.safeQuestionDialog = new SafeQuestionDialog(activity, activity.plugin);
		activity.safeQuestionDialog.show();
	}
}
