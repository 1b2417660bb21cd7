package com.privebex.android.payment.cu.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privebex.lib.util.LogUtil;

/**
 * 联通计费短信的发送结果 (com.infinit.multimodebilling.sms): 发送结果码记到插件上.
 */
final class SmsReceiver extends BroadcastReceiver {

	private final UnicomOnlinePlugin plugin;

	SmsReceiver(UnicomOnlinePlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the most recent result is kept; earlier codes are overwritten.
		plugin.resultCode = getResultCode();
		LogUtil.log("UnicomPlugin", "sms sent, result " + plugin.resultCode);
	}
}
