/*
 * Passes the message text of a geoData reply to the stored callback whatever the status, so
 * success and failure look the same to it.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$68$1 implements PluginResultHandler {

	final Skynet$68 outer;
	
	Skynet$68$1(Skynet$68 outer) {
		this.outer = outer;
	}
	
	public void onHandlePluginResult(PluginResult result) {
		outer.callback.onCallback(result.getMessage());
	}
	
}
