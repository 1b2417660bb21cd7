package com.privebex.android.payment.frame.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * "上次支付方式"框上的返回键: 确认放弃支付.
 */
final class LastPaymentKeyListener implements DialogInterface.OnKeyListener {

	private final PriveBexActivity activity;

	LastPaymentKeyListener(PriveBexActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts on key release only, so one press opens the exit dialog once; returning true blocks
		// the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			activity.showExitDialog();
			return true;
		}
		return false;
	}
}
