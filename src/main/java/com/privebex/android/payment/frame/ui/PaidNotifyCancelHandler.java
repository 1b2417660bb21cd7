package com.privebex.android.payment.frame.ui;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;

/**
 * "是否已完成支付" 框被取消: 以 CANCEL 结束.
 */
final class PaidNotifyCancelHandler implements DialogInterface.OnCancelListener {

	private final PriveBexActivity activity;

	PaidNotifyCancelHandler(PriveBexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog counts the same as saying it was not paid.
		activity.notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
	}
}
