package com.privebex.android.payment.wechat;

import android.app.ProgressDialog;

import com.privebex.android.payment.wechat.bean.Payment;
import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.internal.ServerError;
import com.privebex.lib.util.LogUtil;

import java.util.HashMap;

/**
 * 微信预下单的答复: 关掉等待框, 订单交给插件发起支付; 失败时插件收到空订单, 以 ERROR 结束.
 */
final class PreOrderCallback implements RequestCallback {

	private final WechatPayPlugin plugin;
	private final ProgressDialog dialog;
	private final HashMap<String, Object> params;

	PreOrderCallback(WechatPayPlugin plugin, ProgressDialog dialog, HashMap<String, Object> params) {
		this.plugin = plugin;
		this.dialog = dialog;
		this.params = params;
	}

	@Override
	public void onSuccess(Object result) {
		// The wait box is closed on both paths before the plugin takes over.
		dialog.dismiss();
		plugin.createOrder((Payment) result);
	}

	@Override
	public void onFail(ServerError error) {
		dialog.dismiss();
		// The id is used only in this log line.
		LogUtil.debug("WechatPayPlugin", "pre-order failed for " + params.get("id") + ": " + error);
		// A null order tells the plugin that the pre-order failed.
		plugin.createOrder(null);
	}
}
