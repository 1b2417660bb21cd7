package com.privebex.android.payment.ct.net;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.HashMap;

/**
 * 延时后发起电信计费: 先听短信包是否发出, 再把计费参数交给 EgamePay, 结果由 PayResultListener 收.
 */
final class DelayedPayTask implements Runnable {

	final TelecomPlugin plugin;
	private final Activity activity;
	private final HashMap<String, String> params;

	DelayedPayTask(TelecomPlugin plugin, Activity activity, HashMap<String, String> params) {
		this.plugin = plugin;
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		// Registered before pay, so the sent broadcast is not missed.
		plugin.registerSmsReceiver();
		EgamePay.pay(activity, params, new PayResultListener(this));
	}
}
