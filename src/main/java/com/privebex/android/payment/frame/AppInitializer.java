package com.privebex.android.payment.frame;

/**
 * 支付框架初始化的最后一步: 上次没交给后台的已付款订单再交一次.
 */
final class AppInitializer {

	private AppInitializer() {
	}

	static void init() {
		PaymentPlugin plugin = PaymentPlugin.getInstance();
		// Needs the plugin's handler and context, so it must run after both are set.
		PurchaseFinisher.restoreOrders(plugin.getHandler(), plugin.getApplicationContext());
	}
}
