package com.privebex.android.payment.frame.ui;

/**
 * 调起所选支付方式的插件 (在主线程), 结果交给 PriveBexActivity$11$1.
 */
final class PayActionTask implements Runnable {

	final PriveBexActivity activity;

	PayActionTask(PriveBexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// orderParams must already hold the order, and paymentPlugin must be non-null.
		activity.paymentPlugin.pay(activity.orderParams, new PriveBexActivity$11$1(this));
	}
}
