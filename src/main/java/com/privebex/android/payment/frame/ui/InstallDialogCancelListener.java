package com.privebex.android.payment.frame.ui;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;

/**
 * 安装提示框被取消: 以 CANCEL 结束.
 */
final class InstallDialogCancelListener implements DialogInterface.OnCancelListener {

	private final PriveBexActivity activity;

	InstallDialogCancelListener(PriveBexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// No install is awaited any more, so the receiver is dropped before ending.
		activity.unregisterThirdPartPackageReceiver();
		activity.notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
	}
}
