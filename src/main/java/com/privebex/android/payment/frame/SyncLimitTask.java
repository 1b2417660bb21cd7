package com.privebex.android.payment.frame;

/**
 * 后台的支付限额 (payments/limit: {"result":[{"id":"0x40","day_amount","month_amount"}]}) 存为
 * p_server_limit, 随即生效.
 */
final class SyncLimitTask implements Runnable {

	@Override
	public void run() {
		String data = ServerSync.fetch("payments/limit");
		// If the fetch fails, the saved limits stay as they were.
		if (data != null) {
			ServerSync.save("p_server_limit", data);
			MethodsSyncer.loadServerLimit(PaymentPlugin.getInstance().getApplicationContext());
		}
	}
}
