/*
 * Runnable that asks the plugin registered as "charge" whether productIdenfiter supports SMS, and
 * passes this instance to Skynet$44$1 as the handler for the reply.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

final class Skynet$44 implements Runnable {
	final String productIdenfiter;
	final Skynet.SkynetCallBack cb;

	Skynet$44(String productIdenfiter,Skynet.SkynetCallBack cb){
		this.productIdenfiter = productIdenfiter;
		this.cb = cb;
	}
	@Override
	public final void run() {
		((ChargeFrameInterface) PluginManager.getDefault(null)
				.findPlugin("charge")).isSupportSms(productIdenfiter,
				new Skynet$44$1(this));
	}
}
