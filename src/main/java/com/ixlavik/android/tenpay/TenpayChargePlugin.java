/*
 * Payment plugin that opens the payment page for an order in a full-window web dialog. pay reads
 * the order id, source and method id from the config and takes the payment URL from a nested map.
 * It hands everything to the dialog helper, whose dismiss listener later reports the outcome to
 * the result handler.
 */
package com.ixlavik.android.tenpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.ixlavik.lib.config.DebugConfig;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.utils.EnvUtil;
import com.ixlavik.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class TenpayChargePlugin extends AbstractPaymentPlugin {
	private final String TAG = "TenpayChargePlugin";
	private String payFrom = "";
	private String orderId = "";
	private String methodId = "";

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	protected void onInitialize(Context ctx) {
	}

	@Override
	public void pay(HashMap<String, Object> payConfig,
			PluginResultHandler resultHandler) {
		// Each value is cast to String, so a config value of another type throws
		// ClassCastException.
		orderId = (String) payConfig.get("id");
		payFrom = (String) payConfig.get("pay_from");
		methodId = (String) payConfig.get("methodid");

		LogUtil.d(TAG, "Tenpay pay_from = " + payFrom);

		String paymentUrl = null;

		if (DebugConfig.DEBUG) {
			Log.i(TAG, "TenpayChargePlugin. pay()");
			Log.i(TAG, payConfig.toString());
		}

		@SuppressWarnings("unchecked")
		Map<String, Object> resultPayment = (Map<String, Object>) payConfig
				.get("result.payment");
		// The config must hold a "result.payment" map containing payment_url, and the value under
		// "context" must be an Activity.
		paymentUrl = (String) resultPayment.get("payment_url");

		Dialog dialog = WebPayDialogUtil.createPayDialog((Activity) (payConfig
				.get("context")), paymentUrl,
				orderId, payFrom, resultHandler, methodId);
		// The dialog is shown here because the helper only builds it.
		dialog.show();
	}

	@Override
	public boolean shouldFilter(HashMap<String, Object> payConfig) {
		// Returns true, asking for this plugin to be filtered, whenever the environment reports
		// payment as unsupported.
		return !EnvUtil.isPaySupported(IxlavikCache.get()
				.getApplicationContext());
	}

	@Override
	public Context getApplicationContext() {
		return super.getApplicationContext();
	}

}
