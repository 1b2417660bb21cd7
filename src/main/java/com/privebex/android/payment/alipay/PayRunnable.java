package com.privebex.android.payment.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * 在后台线程调支付宝 (PayTask.pay 会等玩家付款), 答复交给插件的 PayResultHandler.
 */
final class PayRunnable implements Runnable {

	private final AlipayPlugin plugin;
	private final Activity activity;
	private final String payInfo;

	PayRunnable(AlipayPlugin plugin, Activity activity, String payInfo) {
		this.plugin = plugin;
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		// pay waits for the player, so this must run off the main thread. The handler brings the
		// answer back to the main thread.
		String result = new PayTask(activity).pay(payInfo);
		plugin.callbackHandler.obtainMessage(1, result).sendToTarget();
	}
}
