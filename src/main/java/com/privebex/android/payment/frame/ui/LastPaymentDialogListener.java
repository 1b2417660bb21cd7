package com.privebex.android.payment.frame.ui;

import android.view.View;

import com.privebex.android.payment.frame.bean.ChargeMethod;
import com.privebex.lib.stats.StatsReporter;

/**
 * "上次支付方式"框: 点支付方式 -> 以它支付; 点"其他支付方式" -> 支付方式列表.
 */
final class LastPaymentDialogListener implements View.OnClickListener {

	private final PriveBexActivity activity;

	LastPaymentDialogListener(PriveBexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// -1 means no price was given; the method's default value is then used.
		float price = activity.getIntent().getFloatExtra("price", -1);
		activity.closeLastPaymentDialog();
		Object tag = v.getTag();
		// Only the method button carries a ChargeMethod tag; "other methods" has null.
		if (tag instanceof ChargeMethod) {
			ChargeMethod method = (ChargeMethod) tag;
			activity.preparePayment(method.identifier, price != -1 ? price : method.default_value);
			// preparePayment may already have ended the transaction or found no plugin; stop then.
			if (activity.transactionNotified || activity.paymentPlugin == null) {
				return;
			}
			activity.orderParams.put("pay_from", StatsReporter.PAY_FROM_RECHARGE);
			activity.countWithMethod(method.identifier, StatsReporter.PAY_FROM_RECHARGE);
			activity.startPaymentPlugin();
		} else {
			activity.showPaymentList(price);
		}
	}
}
