package com.privebex.android.payment.frame.ui;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;

/**
 * 玩家说没有完成支付: 以 CANCEL 结束.
 */
final class PaidNotifyCancelListener implements DialogInterface.OnClickListener {

	private final PriveBexActivity activity;

	PaidNotifyCancelListener(PriveBexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Ends with CANCEL whichever button index arrives.
		activity.notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
	}
}
