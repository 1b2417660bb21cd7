package com.privebex.android.payment.frame;

import com.privebex.android.payment.frame.bean.Payment;
import com.privebex.lib.internal.ApiClient;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.RequestCallback;

import java.util.HashMap;

/**
 * 在后台创建订单: POST payments/create (支付服务器, 以登录用户签名), 答复为 Payment.
 */
public final class OrderRequester {

	/** 支付服务器 (0x100000), 以登录用户签名 (0x1) */
	static final int FLAGS = 1052929;

	private static OrderRequester instance;

	private OrderRequester() {
	}

	public static synchronized OrderRequester getInstance() {
		if (instance == null) {
			instance = new OrderRequester();
		}
		return instance;
	}

	/**
	 * @param orderType 8 在线充值, 2 普通商品
	 * @param paid 已经付款 (付款后才创建订单的支付方式)
	 */
	public static void createOrder(int methodId, int orderType, float price, HashMap<String, Object> params,
			boolean paid, RequestCallback callback) {
		// Copied so params stays unchanged. Entries set below replace same-named ones from params.
		HashMap<String, Object> form = new HashMap<String, Object>(params);
		AppEnvironment env = AppEnvironment.getInstance();
		form.put("type", String.valueOf(orderType));
		// recharge and price carry the same value, e.g. 6.0f gives "6.0".
		form.put("recharge", String.valueOf(price));
		form.put("price", String.valueOf(price));
		form.put("quantity", "1");
		form.put("channel_id", env.getChannelId());
		form.put("paymethod", String.valueOf(methodId));
		form.put("auth_game_type", env.getString("game_type"));
		form.put("cli_ver", env.getString("sdk_version"));
		if (paid) {
			// Without paid, the key is absent rather than "0".
			form.put("paymentstate", "1");
		}
		ApiClient.request("POST", "payments/create", form, FLAGS, Payment.class, callback);
	}
}
