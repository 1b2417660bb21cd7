package com.privebex.android.payment.alipay;

import android.app.Activity;
import android.content.SharedPreferences;

import com.privebex.lib.internal.AppEnvironment;
import com.s1.lib.internal.ApiClient;

import java.util.HashMap;

/**
 * 向后台要这个游戏用的支付宝商户 (payments/alipay_company: {"result":{"company":n}}), 存进
 * s_company_mini_config (company, time), 然后在主线程继续支付; 要不到时用商户 0.
 */
final class ConfigFetchTask implements Runnable {

	private final AlipayPlugin plugin;
	private final SharedPreferences prefs;
	private final Activity activity;
	private final HashMap<String, Object> paymentInfo;

	ConfigFetchTask(AlipayPlugin plugin, SharedPreferences prefs, Activity activity, HashMap<String, Object> paymentInfo) {
		this.plugin = plugin;
		this.prefs = prefs;
		this.activity = activity;
		this.paymentInfo = paymentInfo;
	}

	@Override
	public void run() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("channel_id", AppEnvironment.getInstance().getChannelId());
		Object answer;
		try {
			// The answer is returned directly here. The payment is later moved to the main thread
			// by runOnUiThread. These are the same flags as OrderRequester.FLAGS.
			answer = ApiClient.request("GET", "payments/alipay_company", params, 1052929, null);
		} catch (RuntimeException e) {
			answer = null;
		}
		// Reset first, so a value from an earlier run never survives a failed request.
		AlipayPlugin.company = 0;
		if (answer instanceof String) {
			try {
				AlipayPlugin.company = new org.json.JSONObject((String) answer).getJSONObject("result").optInt("company");
				// Cached only after "result" parsed. A missing company still gives 0 and is
				// cached.
				prefs.edit().putString("company", (String) answer).putLong("time", System.currentTimeMillis()).commit();
			} catch (Exception e) {
				AlipayPlugin.company = 0;
			}
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Payment continues in every case, using company 0 when no answer was usable.
				plugin.processPay(activity, paymentInfo);
			}
		});
	}
}
