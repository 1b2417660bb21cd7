/*
 * Posts message 8195 with the dialog's activity through MessageDispatcher and reports action event
 * 4030, the same way the first action listener does.
 */
package com.dornero.android.online.service.ui;

import android.os.Message;
import android.view.View;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.plugin.MessageDispatcher;

final class SecondActionClickListener implements View.OnClickListener {
	final OnlineServiceDialog dialog;

	SecondActionClickListener(OnlineServiceDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		long currentTime = System.currentTimeMillis();

		// Debounced on the shared OnlineServiceDialog.lastOpenTime, so a tap within 500 ms of any
		// action tap does nothing.
		if (currentTime - OnlineServiceDialog.lastOpenTime >= 500) {
			OnlineServiceDialog.lastOpenTime = currentTime;
			Message msg = new Message();
			msg.what = 8195;
			msg.obj = dialog.activity;

			MessageDispatcher.getInstance().sendMessage(msg);
			DsStateAPI.onActionReportEvent(4030);
		}
	}
}
