package com.privebex.android.payment.frame.ui;

import android.view.View;

import com.privebex.android.payment.frame.bean.ChargeMethod;
import com.privebex.lib.stats.StatsReporter;

/**
 * 支付方式列表: 点一个支付方式 -> 以它支付 (金额为给定的金额, 没有时为该方式的默认金额);
 * 关闭 -> 确认放弃支付.
 */
final class PaymentListListener implements View.OnClickListener {

	private final PriveBexActivity activity;
	private final float price;

	PaymentListListener(PriveBexActivity activity, float price) {
		this.activity = activity;
		this.price = price;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (!(tag instanceof ChargeMethod)) {
			activity.showExitDialog();
			return;
		}
		ChargeMethod method = (ChargeMethod) tag;
		// No amount given is marked by -1. Then the method's own default_value is charged instead.
		// For example, price 6.0 charges 6.0, and price -1 charges default_value.
		activity.preparePayment(method.identifier, price != -1 ? price : method.default_value);
		// If preparePayment has already ended the transaction, or left no plugin to run, nothing
		// more is recorded or started.
		if (activity.transactionNotified || activity.paymentPlugin == null) {
			return;
		}
		// The source is put into the order params before the plugin starts, so the order carries
		// it.
		activity.orderParams.put("pay_from", StatsReporter.PAY_FROM_RECHARGE);
		activity.countWithMethod(method.identifier, StatsReporter.PAY_FROM_RECHARGE);
		activity.startPaymentPlugin();
	}
}
