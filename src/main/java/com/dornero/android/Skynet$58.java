/*
 * Result handler that forwards the plugin message to cb.onSucceeded on OK and to onFailed
 * otherwise; cb is called directly, so it must be non-null.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class Skynet$58 implements PluginResultHandler {
	final Skynet.SkynetCallBack cb;

	Skynet$58(Skynet.SkynetCallBack cb){
		this.cb = cb;
	}
	@Override
	public final void onHandlePluginResult(PluginResult result) {
		if (PluginResult.Status.OK == result.getStatus()) {
			cb.onSucceeded(result.getMessage());
		} else {
			cb.onFailed(result.getMessage());
		}
	}
}
