package com.ixlavik.android.yeepay;

import android.app.Activity;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.statistics.Count;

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

		if (!plugin.chargeSubmitted) {
			Count.onActionReportEvent(plugin.productId,
					Count.CARD_PAY_CANCEL, plugin.payFrom ,plugin.methodId);
		}
	}

}
