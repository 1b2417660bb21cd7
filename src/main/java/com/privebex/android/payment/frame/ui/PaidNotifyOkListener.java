package com.privebex.android.payment.frame.ui;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;

/**
 * 玩家说已完成支付: 以 WAIT 结束 (等后台确认).
 */
final class PaidNotifyOkListener implements DialogInterface.OnClickListener {

	private final PriveBexActivity activity;

	PaidNotifyOkListener(PriveBexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// WAIT, not OK: delivery waits for the server's confirmation.
		activity.notifyTransaction(new PluginResult(PluginResult.Status.WAIT));
	}
}
