/*
 * Sends a Weixin message of the stored share type with no extra data and no result handler, so
 * nothing reports whether sending worked.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.WeixinInterface;

final class Skynet$63 implements Runnable {

	final int shareType;
	
	Skynet$63(int shareType) {
		this.shareType = shareType;
	}
	
	public final void run() {
		WeixinInterface wi = (WeixinInterface)PluginManager.getDefault(null)
				.findPlugin("weixin");
		wi.sendWeixinMessage(shareType, null, null);
	}
}
