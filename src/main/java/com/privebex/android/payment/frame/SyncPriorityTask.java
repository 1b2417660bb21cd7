package com.privebex.android.payment.frame;

/**
 * 后台的支付方式开关和优先级 (payments/priority: {"result":{"code":"十六进制开关","priority":[64 个]}})
 * 存为 p_server_list, 随即生效.
 */
final class SyncPriorityTask implements Runnable {

	@Override
	public void run() {
		String data = ServerSync.fetch("payments/priority");
		// If the fetch fails, nothing is saved or applied again.
		if (data != null) {
			ServerSync.save("p_server_list", data);
			MethodsSyncer.fetchServerFlag(true);
		}
	}
}
