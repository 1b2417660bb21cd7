package com.privebex.android.payment.frame.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 支付方式需要的应用装好了: 关掉安装提示, 接着支付.
 */
final class PackageInstallReceiver extends BroadcastReceiver {

	private final PriveBexActivity activity;
	private final String packageName;

	PackageInstallReceiver(PriveBexActivity activity, String packageName) {
		this.activity = activity;
		this.packageName = packageName;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the awaited package counts; unregistering before paying means a repeated broadcast
		// cannot start the payment again.
		if (intent.getData() != null && packageName.equals(intent.getData().getSchemeSpecificPart())) {
			activity.closeInstallPluginDialog();
			activity.unregisterThirdPartPackageReceiver();
			activity.commonPayAction();
		}
	}
}
