package com.privebex.lib.util;

import android.content.Context;

import com.privebex.android.payment.frame.bean.Item;
import com.privebex.lib.bean.PaymentMethod;
import com.s1.lib.utils.DeviceInfo;

import java.util.HashMap;

/**
 * 支付方式过滤用的参数.
 */
public final class PayUtils {

	private PayUtils() {
	}

	/**
	 * @return SIM 卡的运营商: 1 移动, 2 联通, 3 电信, 0 未知
	 */
	public static int getSimInfo(Context context) {
		return DeviceInfo.getSimCardType(context);
	}

	public static HashMap<String, Object> buildParams(PaymentMethod method, HashMap<String, Object> base) {
		// base is copied, so the caller's map is left unchanged. A null base starts empty.
		HashMap<String, Object> params = base == null ? new HashMap<String, Object>() : new HashMap<String, Object>(base);
		// These keys replace any of the same name from base. methodid goes in as a string.
		params.put("methodid", String.valueOf(method.methodId));
		params.put("pluginName", method.pluginName);
		return params;
	}

	public static HashMap<String, Object> buildParams(Item item, HashMap<String, Object> base) {
		HashMap<String, Object> params = base == null ? new HashMap<String, Object>() : new HashMap<String, Object>(base);
		// item.product must be non-null. The values go in with their own types.
		params.put("id", item.product.id);
		params.put("identifier", item.product.identifier);
		params.put("name", item.product.name);
		params.put("price", item.product.price);
		params.put("type", item.product.type);
		return params;
	}
}
