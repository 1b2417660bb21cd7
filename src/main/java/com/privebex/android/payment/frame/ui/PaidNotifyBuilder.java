package com.privebex.android.payment.frame.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * "是否已完成支付" 框.
 */
final class PaidNotifyBuilder extends AlertDialog.Builder {

	/**
	 * A plain AlertDialog.Builder on context; nothing is set up here.
	 */
	PaidNotifyBuilder(Context context, PriveBexActivity activity) {
		super(context);
	}
}
