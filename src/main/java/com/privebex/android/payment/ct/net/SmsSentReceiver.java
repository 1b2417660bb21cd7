package com.privebex.android.payment.ct.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privebex.lib.util.LogUtil;

/**
 * 电信计费短信包发送的结果 (com.egame.smspayforegame.sent): 发送结果码记到插件上.
 */
final class SmsSentReceiver extends BroadcastReceiver {

	private final TelecomPlugin plugin;

	SmsSentReceiver(TelecomPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each broadcast overwrites the code, so the plugin sees only the latest send.
		plugin.status = getResultCode();
		LogUtil.log("TelecomPublishedPlugin", "sms sent, result " + plugin.status);
	}
}
