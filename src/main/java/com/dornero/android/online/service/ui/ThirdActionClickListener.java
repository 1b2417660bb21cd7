/*
 * Posts message 8196 with the dialog's activity through MessageDispatcher and reports action event
 * 4040, following the other two action listeners.
 */
package com.dornero.android.online.service.ui;

import android.os.Message;
import android.view.View;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.plugin.MessageDispatcher;

final class ThirdActionClickListener implements View.OnClickListener {
	final OnlineServiceDialog dialog;

	ThirdActionClickListener(OnlineServiceDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		long currentTime = System.currentTimeMillis();

		// Because lastOpenTime is static, a tap here 499 ms after the first action's tap is
		// dropped, while one at 500 ms goes through.
		if (currentTime - OnlineServiceDialog.lastOpenTime >= 500) {
			OnlineServiceDialog.lastOpenTime = currentTime;
			Message msg = new Message();
			msg.what = 8196;
			msg.obj = dialog.activity;

			MessageDispatcher.getInstance().sendMessage(msg);
			DsStateAPI.onActionReportEvent(4040);
		}
	}
}
