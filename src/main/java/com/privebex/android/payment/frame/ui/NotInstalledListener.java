package com.privebex.android.payment.frame.ui;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;

/**
 * 不安装支付方式需要的应用: 以 CANCEL 结束.
 */
final class NotInstalledListener implements DialogInterface.OnClickListener {

	private final PriveBexActivity activity;

	NotInstalledListener(PriveBexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is closed and the receiver dropped before ending, so a later install
		// broadcast does nothing.
		activity.closeInstallPluginDialog();
		activity.unregisterThirdPartPackageReceiver();
		activity.notifyTransaction(new PluginResult(PluginResult.Status.CANCEL));
	}
}
