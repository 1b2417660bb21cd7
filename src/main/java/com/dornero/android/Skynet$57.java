/*
 * Runnable that sends a message of shareType, using templetType and the extra map, through the
 * plugin registered as "weixin"; Skynet$57$1 reads cb back from this instance to report whether it
 * worked.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.WeixinInterface;

import java.util.Map;

final class Skynet$57 implements Runnable {
	final int shareType;
	final String templetType;
	final Map extra;
	final Skynet.CallBack cb;

	Skynet$57(int shareType, String templetType, Map extra, Skynet.CallBack cb) {
		this.shareType = shareType;
		this.templetType = templetType;
		this.extra = extra;
		this.cb = cb;
	}

	@Override
	public final void run() {
		WeixinInterface wx = (WeixinInterface) PluginManager.getDefault(null)
				.findPlugin("weixin");
		wx.sendWeixinMessage(shareType, templetType, extra,
				new Skynet$57$1(this));
	}
}
