/*
 * Builds the parameter map for a payments/create POST and passes it to ApiClient with the caller's
 * callback, which receives a Payment. createOrder is static and keeps no state, so it does not
 * depend on the instance from getInstance.
 */
package com.ixlavik.android.wechath5;

import com.ixlavik.android.wechath5.bean.Payment;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.internal.ApiClient;

import java.util.HashMap;

public final class WechatOrderCreator {
	public static final int ORDER_TYPE_NORMAL = 2;
	public static final int ORDER_TYPE_EXTRA = 8;

	private static WechatOrderCreator instance = null;

	public static WechatOrderCreator getInstance() {
		if (instance == null) {
			instance = new WechatOrderCreator();
		}
		return instance;
	}

	private WechatOrderCreator() {}

	/**
	 * Fixed keys are written first and extras are copied over them with putAll, so an extras entry
	 * such as price or type replaces the computed value; a null extras adds nothing. The amount
	 * goes in twice as String.valueOf text, so 6.0f becomes "6.0" for both recharge and price,
	 * while quantity stays a number.
	 */
	public static void createOrder(int methodId, int orderType, float amount,
                                   HashMap<String, Object> extras, RequestCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", String.valueOf(orderType));
		params.put("recharge", String.valueOf(amount));
		params.put("quantity", 1);
		params.put("channel_id", AppEnvironment.getInstance().getChannelId());
		params.put("paymethod", String.valueOf(methodId));
		params.put("price", String.valueOf(amount));
		params.put("auth_game_type", AppEnvironment.getInstance()
				.getConfig("game_type"));
		params.put("cli_ver", AppEnvironment.getInstance().getConfig("sdk_version"));

		if (extras != null) {
			params.putAll(extras);
		}

		ApiClient.request("POST",
				"payments/create", params,
				1052929, Payment.class, callback);
	}
}
