/*
 * Gives cb the plugin message through onSucceeded when the status is OK and through onFailed for
 * any other status; cb has no null check, so callers must supply one.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class Skynet$59 implements PluginResultHandler {
	final Skynet.SkynetCallBack cb;

	Skynet$59(Skynet.SkynetCallBack cb){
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
