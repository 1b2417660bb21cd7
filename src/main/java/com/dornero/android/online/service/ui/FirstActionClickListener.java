/*
 * On click, posts message 8194 carrying the online service dialog's activity through
 * MessageDispatcher and reports action event 4020.
 */
package com.dornero.android.online.service.ui;

import android.os.Message;
import android.view.View;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.plugin.MessageDispatcher;

final class FirstActionClickListener implements View.OnClickListener {
	final OnlineServiceDialog dialog;

	FirstActionClickListener(OnlineServiceDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		// The 500 ms window uses OnlineServiceDialog.lastOpenTime, which is shared with the second
		// and third action listeners, so two taps closer together send only one message.
		if (currentTime - OnlineServiceDialog.lastOpenTime >= 500) {
			OnlineServiceDialog.lastOpenTime = currentTime;
			Message msg = new Message();
			msg.what = 8194;
			msg.obj = dialog.activity;
			MessageDispatcher.getInstance().sendMessage(msg);
			DsStateAPI.onActionReportEvent(4020);
		}
	}
}
