/*
 * Forwards the SDK's outcome of a purchase made by method id and discount. Success passes the
 * result text as OK. Failure passes ERROR with a map, e.g. ("gem10", "cancel") gives
 * {identifier=gem10, errorMsg=cancel}. With a null handler both outcomes are dropped.
 */
package com.dornero.android.charge.frame;

import com.privebex.android.PriveBex;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

final class PurchaseResultCallback implements PriveBex.PurchaseCallback {
	PurchaseResultCallback(ChargePlugin plugin, PluginResultHandler handler) {
		this.plugin = plugin;
		this.handler = handler;
	}

	@Override
	public final void onPurchaseSucceeded(String result) {
		if (this.handler != null)
			this.handler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.OK, result));
	}

	@Override
	public final void onPurchaseFailed(String identifier, String msg) {
		if (this.handler != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("identifier", identifier);
			map.put("errorMsg", msg);
			this.handler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.ERROR, map));
		}
	}

	final ChargePlugin plugin;
	final PluginResultHandler handler;
}
