/*
 * Connects the card entry dialog to YeepayChargePlugin: a submitted card number and password go
 * straight to plugin.createOrder, and closing the dialog reports CANCEL to the handler.
 */
package com.ixlavik.android.yeepay;

import android.app.Activity;

import com.privebex.lib.stats.StatsReporter;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class CardInputListener implements CardPayDialog.CardPayCallback {
	final YeepayChargePlugin plugin;
	final Activity activity;
	final PluginResultHandler handler;

	CardInputListener(YeepayChargePlugin plugin, Activity activity,
			PluginResultHandler handler) {
		super();
		this.plugin = plugin;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void onPay(String cardNumber, String password) {
		plugin.createOrder(activity, cardNumber, password, handler);
	}

	@Override
	public final void onDismissed() {
		handler.onHandlePluginResult(new PluginResult(
				PluginResult.Status.CANCEL));

		// The cancel stat is sent only while chargeSubmitted is false, and the plugin sets that
		// flag only in its create success callback.
		if (!plugin.chargeSubmitted) {
			StatsReporter.report(plugin.productId,
					StatsReporter.CARD_PAY_CANCEL, plugin.payFrom ,plugin.methodId);
		}
	}

}
