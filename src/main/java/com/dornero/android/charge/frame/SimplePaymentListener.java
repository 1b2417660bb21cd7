/*
 * Turns the SDK's general payment-prediction answer, asked without a product, into a plugin result
 * for getPredictPayment(h). Success text becomes OK and failure text becomes ERROR. Without a
 * handler the answer is dropped.
 */
package com.dornero.android.charge.frame;

import com.privebex.android.PriveBex;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class SimplePaymentListener implements PriveBex.PaymentListener {
	SimplePaymentListener(ChargePlugin plugin, PluginResultHandler handler) {
		this.plugin = plugin;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(String msg) {
		if (this.handler != null)
			this.handler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.OK, msg));
	}

	@Override
	public final void onFail(String error) {
		if (this.handler != null)
			this.handler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.ERROR, error));
	}

	final ChargePlugin plugin;
	final PluginResultHandler handler;
}
