package com.privebex.android.payment.wechat;

/**
 * 微信支付的预下单 (payments/create, 支付方式 79) 由插件自己发出, 这里只有一个实例.
 */
final class WechatOrderHelper {

	private static WechatOrderHelper instance;

	private WechatOrderHelper() {
	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	static synchronized WechatOrderHelper getInstance() {
		if (instance == null) {
			instance = new WechatOrderHelper();
		}
		return instance;
	}
}
