package com.privebex.lib.stats;

import android.content.Context;

import com.privebex.lib.util.LogUtil;

/**
 * 支付统计: 每个事件写一行日志 (标签 PayStats), 不发送.
 */
public final class StatsReporter {

	/**
	 * Every event goes to the log under this tag; nothing is sent anywhere.
	 */
	private static final String TAG = "PayStats";

	public static final String EVENT_PURCHASE = "purchase";
	public static final String EVENT_CHARGE_PAGE = "charge_page";
	public static final String SOURCE_SDK_API = "sdk_api";
	public static final String PAY_FROM_DIRECT = "direct";
	public static final String PAY_FROM_RECHARGE = "recharge";
	public static final String PAY_FROM_RECHARGE_CENTER = "recharge_center";
	/**
	 * The number in each EVENT_METHOD name is the payment method id; for example, 79 is used for
	 * WeChat orders.
	 */
	public static final String EVENT_METHOD_31 = "method_alipay";
	public static final String EVENT_METHOD_79 = "method_wechat";
	public static final String EVENT_METHOD_23 = "method_23";
	public static final String EVENT_METHOD_27 = "method_27";
	public static final String EVENT_METHOD_45 = "method_45";
	public static final String EVENT_METHOD_44 = "method_ylpay";
	public static final String EVENT_METHOD_41 = "method_41";
	public static final String EVENT_METHOD_132 = "method_ldb";

	/** 单独统计的支付来源 (支付宝: 从哪里发起支付) 和其事件 */
	public static final String trackedPayFrom = PAY_FROM_RECHARGE;
	/**
	 * Same value as EVENT_PAY_START, so the two log lines cannot be told apart.
	 */
	public static final String eventTrackedPayStart = "pay_start";
	public static final String eventAccountExists = "alipay_account_exists";
	public static final String eventSignError = "sign_error";

	public static final String UPMP_PAY_SUCCESS = "upmp_pay_success";
	public static final String UPMP_PAY_FAIL = "upmp_pay_fail";
	public static final String UPMP_PAY_CANCEL = "upmp_pay_cancel";

	public static final String EVENT_PAY_START = "pay_start";
	public static final String EVENT_PAY_SUCCESS = "pay_success";
	public static final String EVENT_PAY_FAILED = "pay_failed";
	public static final String EVENT_PAY_CANCEL = "pay_cancel";

	public static final String WECHAT_PAY_START = "wechat_pay_start";
	public static final String WECHAT_PAY_SUCCESS = "wechat_pay_success";
	public static final String WECHAT_PAY_FAIL = "wechat_pay_fail";

	public static final String UPMP_WECHAT_CLICK = "upmp_wechat_click";
	public static final String UPMP_WECHAT_PAY_SUCCESS = "upmp_wechat_pay_success";
	public static final String UPMP_WECHAT_PAY_FAIL = "upmp_wechat_pay_fail";
	public static final String UPMP_WECHAT_PAY_CANCEL = "upmp_wechat_pay_cancel";

	public static final String EVENT_SMS_SENT = "sms_sent";
	public static final String PAY_NO_RESULT = "pay_no_result";

	/**
	 * Stays "" until setUserId is called. A null id prints as "null".
	 */
	private static String userId = "";

	private StatsReporter() {
	}

	public static void logEvent(String event, String source) {
		// Writes a log line only.
		LogUtil.i(TAG, event + " from " + source + ", user " + userId);
	}

	public static void startSession(Context context, String version, String appKey, String channel) {
		// context and channel are accepted but not logged.
		LogUtil.i(TAG, "session " + appKey + " version " + version);
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static void report(String orderId, String event, String payFrom, String methodId) {
		LogUtil.i(TAG, event + " order " + orderId + " method " + methodId + " from " + payFrom + ", user " + userId);
	}

	public static void report(String orderId, String event, String methodId) {
		// Logs an empty payFrom.
		report(orderId, event, "", methodId);
	}

	/**
	 * Like report, but the line names the product instead of an order.
	 */
	public static void countMethod(String productId, String event, String payFrom, String methodId) {
		LogUtil.i(TAG, event + " product " + productId + " method " + methodId + " from " + payFrom + ", user " + userId);
	}

	public static final String TENPAY_SUCCESS = "tenpay_success";
	public static final String TENPAY_FAIL = "tenpay_fail";
	public static final String VALUE_ONLINE_NORMAL = "online_normal";
	public static final String VALUE_ONLINE_FAST = "online_fast";
	/** UnionPay quick pay (com.ixlavik.android.upmp.fast) */
	public static final String UPMP_FAST_CLICK = "upmp_fast_click";
	public static final String UPMP_FAST_BIND = "upmp_fast_bind";
	public static final String UPMP_FAST_BIND_SUCCESS = "upmp_fast_bind_success";
	public static final String UPMP_FAST_BIND_FAIL = "upmp_fast_bind_fail";
	public static final String UPMP_FAST_BIND_CANCEL = "upmp_fast_bind_cancel";
	public static final String UPMP_FAST_PAY_SUCCESS = "upmp_fast_pay_success";
	public static final String UPMP_FAST_PAY_FAIL = "upmp_fast_pay_fail";
	public static final String UPMP_FAST_PAY_CANCEL = "upmp_fast_pay_cancel";

	public static final String CARD_PAY_CANCEL = "card_pay_cancel";
}
