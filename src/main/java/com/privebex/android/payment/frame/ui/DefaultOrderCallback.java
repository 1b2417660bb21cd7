package com.privebex.android.payment.frame.ui;

import android.widget.Toast;

import com.s1.lib.plugin.PluginResult;

import java.util.Map;

/**
 * 订单创建后: 订单号和后台的订单交给支付插件, 开始支付; 创建失败时, 支付方式列表还开着就只提示,
 * 否则以 ERROR 结束.
 */
final class DefaultOrderCallback implements PriveBexActivity.OrderCallback {

	private final PriveBexActivity activity;

	DefaultOrderCallback(PriveBexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Map<String, Object> order) {
		// The payment plugin reads these keys, so they must be set before pay().
		activity.orderParams.put("order.id", order.get("id"));
		activity.orderParams.put("result.payment", order);
		activity.orderParams.put("order.price", order.get("price"));
		activity.pay();
	}

	@Override
	public void onError(String msg) {
		// While the list is open the user can pick again, so only a toast is shown; otherwise the
		// transaction ends with ERROR.
		if (activity.paymentDialog != null && activity.paymentDialog.isShowing()) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		} else {
			activity.notifyTransaction(new PluginResult(PluginResult.Status.ERROR, msg));
		}
	}
}
