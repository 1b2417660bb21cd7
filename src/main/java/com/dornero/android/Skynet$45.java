/*
 * Runnable that asks the plugin registered as "charge", through isOwnProudct, whether playerId
 * owns productIdenfiter, and passes this instance to Skynet$45$1 so the reply can reach cb.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

final class Skynet$45 implements Runnable {
	final String playerId;
	final String productIdenfiter;
	final Skynet.SkynetCallBack cb;

	Skynet$45(String playerId,String productIdenfiter,Skynet.SkynetCallBack cb) {
		this.playerId = playerId;
		this.productIdenfiter = productIdenfiter;
		this.cb = cb;
	}
	@Override
	public final void run() {
		((ChargeFrameInterface) PluginManager.getDefault(null)
				.findPlugin("charge")).isOwnProudct(playerId,productIdenfiter,
				new Skynet$45$1(this));
	}
}
