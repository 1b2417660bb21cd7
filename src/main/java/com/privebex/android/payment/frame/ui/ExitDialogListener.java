package com.privebex.android.payment.frame.ui;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;

/**
 * 放弃支付的确认框: 确定 -> 以 CANCEL 结束 (关闭支付界面); 取消 -> 继续选择.
 */
final class ExitDialogListener implements DialogInterface.OnClickListener {

	private final PriveBexActivity activity;

	ExitDialogListener(PriveBexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The negative button only dismisses, leaving the user on the current dialog.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Marked as closing before the dialogs close and CANCEL is sent.
			activity.methodId = PriveBexActivity.METHOD_CLOSE_PAYING;
			activity.closePaymentDialog();
			activity.closeLastPaymentDialog();
			activity.notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
		}
	}
}
