package com.privebex.android.payment.charge19pay;

import android.app.Activity;

import com.ixlavik.android.yeepay.CardPayDialog;
import com.privebex.lib.stats.StatsReporter;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * The 19pay card dialog's answers: 立即支付 hands the card number and password to the plug-in's
 * order; closing the dialog cancels the payment.
 */
final class PayDialogListener implements CardPayDialog.CardPayCallback {
	private final Charge19PayPlugin plugin;
	private final Activity activity;
	private final PluginResultHandler handler;

	PayDialogListener(Charge19PayPlugin plugin, Activity activity, PluginResultHandler handler) {
		this.plugin = plugin;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onPay(String cardNumber, String password) {
		// Only starts the order; the answer arrives in PayOrderCallback.
		plugin.createOrder(activity, cardNumber, password, handler);
	}

	@Override
	public void onDismissed() {
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
		// A cancel counts in the stats only while no card order has been accepted.
		// PayOrderCallback.onSuccess sets pending.
		if (!plugin.pending) {
			StatsReporter.report(plugin.paymentId, StatsReporter.CARD_PAY_CANCEL, plugin.payFrom, plugin.methodId);
		}
	}
}
