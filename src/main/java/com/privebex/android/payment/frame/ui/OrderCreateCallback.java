package com.privebex.android.payment.frame.ui;

import com.privebex.android.payment.frame.bean.Payment;
import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

/**
 * payments/create 的答复: 关掉等待框, 订单 (Payment 的字段表) 交给 OrderCallback; 令牌过期 (-10)
 * 以 TOKEN_EXPIRED 结束.
 */
final class OrderCreateCallback implements RequestCallback {

	private final PriveBexActivity activity;
	private final PriveBexActivity.OrderCallback callback;

	OrderCreateCallback(PriveBexActivity activity, PriveBexActivity.OrderCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object result) {
		// The loading dialog closes on both outcomes.
		activity.closeLoadingDialog();
		// The result must be a Payment; OrderCallback reads "id" and "price" from its map.
		callback.onSuccess(((Payment) result).toMap());
	}

	@Override
	public void onFail(ServerError error) {
		activity.closeLoadingDialog();
		// -10 skips the callback and ends the transaction directly.
		if (error.err_code == -10) {
			activity.notifyTransaction(new PluginResult(PluginResult.Status.TOKEN_EXPIRED, "token expired"));
		} else {
			callback.onError(String.valueOf(error));
		}
	}
}
