package com.privebex.android.payment.charge19pay;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.internal.ServerError;
import com.privebex.lib.util.LogUtil;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * The answer to the 19pay card order (payments/create): the order id goes back to the pay screen as
 * a created order, then the card dialog closes and the payment is done; the card itself is checked
 * by the server afterwards.
 */
final class PayOrderCallback implements RequestCallback {
	private final Charge19PayPlugin plugin;
	private final ProgressDialog progressDialog;
	private final Bundle extras;
	private final PluginResultHandler handler;

	PayOrderCallback(Charge19PayPlugin plugin, ProgressDialog progressDialog, Bundle extras,
			PluginResultHandler handler) {
		this.plugin = plugin;
		this.progressDialog = progressDialog;
		this.extras = extras;
		this.handler = handler;
	}

	@Override
	public void onSuccess(Object result) {
		dismissProgress();
		// Set before the dialog is dismissed, so that dismiss is not counted as a cancelled
		// payment in the stats.
		plugin.pending = true;
		plugin.makeToast(plugin.resources.getString("tips_wait_charge_result"));
		JsonObject json = new JsonObject();
		// With no extras, both properties are null.
		json.addProperty("extral_info", extras != null ? extras.getString("extral_info") : null);
		json.addProperty("server_id", extras != null ? extras.getString("server_id") : null);
		json.addProperty("order_id", ((Payment) result).id);
		LogUtil.debug("Charge19PayPlugin", "order " + ((Payment) result).id + " in "
				+ (System.currentTimeMillis() - PayInitHelper.startedAt) + " ms");
		// CREATED_ORDER always goes first. OK follows only while the plugin still holds the
		// dialog.
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CREATED_ORDER, json));
		if (plugin.dialog != null) {
			plugin.dialog.dismiss();
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, json));
		}
	}

	@Override
	public void onFail(ServerError error) {
		dismissProgress();
		// -10 gives TOKEN_EXPIRED without a toast. Every other failure is toasted and reported as
		// ERROR with its detail.
		if (error.err_code == -10) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.TOKEN_EXPIRED, "token expired."));
		} else {
			plugin.makeToast(error.toString());
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
		}
	}

	private void dismissProgress() {
		// Dismiss can fail once the window is gone; the answer must still reach the handler.
		try {
			progressDialog.dismiss();
		} catch (Exception ignored) {
		}
	}
}
