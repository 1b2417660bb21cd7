package com.privebex.android.payment.frame;

import android.app.Activity;

import com.privebex.lib.internal.ApiClient;
import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * 兑换码交给后台 (POST payments/redeem {code}): 成功时 OK 带后台的答复, 否则 ERROR 带后台的错误文字.
 */
final class RedeemCodeTask implements Runnable {

	private final String code;
	private final PluginResultHandler handler;

	RedeemCodeTask(PaymentPlugin plugin, Activity activity, String code, PluginResultHandler handler) {
		this.code = code;
		this.handler = handler;
	}

	@Override
	public void run() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The code is sent exactly as given; ShowRedeemTask passes the trimmed input.
		params.put("code", code);
		ApiClient.request("POST", "payments/redeem", params, OrderRequester.FLAGS, null, new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				if (handler != null) {
					handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, String.valueOf(result)));
				}
			}

			@Override
			public void onFail(ServerError error) {
				if (handler != null) {
					handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(error)));
				}
			}
		});
	}
}
