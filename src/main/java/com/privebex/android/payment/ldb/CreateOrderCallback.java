package com.privebex.android.payment.ldb;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.internal.ServerError;
import com.privebex.lib.util.LogUtil;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * The answer to the coin order (payments/create): the order id goes back to the pay screen as a
 * created order; a balance the server finds too low shows the insufficient dialog.
 */
class CreateOrderCallback implements RequestCallback {

	private final LdbPlugin plugin;
	private final Bundle extras;
	private final PluginResultHandler handler;
	private final Activity activity;

	CreateOrderCallback(LdbPlugin plugin, Bundle extras, PluginResultHandler handler, Activity activity) {
		this.plugin = plugin;
		this.extras = extras;
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		// The wait box is closed on success and on failure before anything else happens.
		dismissLoading();
		Payment payment = (Payment) result;
		JsonObject json = new JsonObject();
		// Without extras, both properties go out as JSON null.
		json.addProperty("extral_info", extras != null ? extras.getString("extral_info") : null);
		json.addProperty("server_id", extras != null ? extras.getString("server_id") : null);
		json.addProperty("order_id", payment.id);
		// Elapsed time since OrderSession.start. If start was never called, startedAt is 0 and the
		// figure is the whole epoch time.
		LogUtil.debug("LdbPlugin", "order " + payment.id + " in " + (System.currentTimeMillis() - OrderSession.startedAt) + " ms");
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CREATED_ORDER, json));
	}

	@Override
	public void onFail(ServerError error) {
		dismissLoading();
		// On this code only the insufficient-balance dialog is shown. The handler gets no result.
		if (error.err_code == 100000110) {
			plugin.insufficientDialog = LdbDialogs.createInsufficientBalanceDialog(activity, plugin.balance);
			plugin.insufficientDialog.show();
		} else if (error.err_code == -10) {
			// -10 means the token expired.
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.TOKEN_EXPIRED, "token expired."));
		} else {
			// Any other failure passes on the server's detail text.
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
		}
	}

	/**
	 * The loading dialog may be null or already closed; in that case nothing happens.
	 */
	private void dismissLoading() {
		if (plugin.loadingDialog != null && plugin.loadingDialog.isShowing()) {
			plugin.loadingDialog.dismiss();
		}
	}
}
