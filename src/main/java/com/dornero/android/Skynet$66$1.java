/*
 * Reports a user-info reply to the stored callback as code 0 on OK and 1 for any other status,
 * passing the plugin's message text in both cases.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$66$1 implements PluginResultHandler {

	final Skynet$66 outer;
	
	Skynet$66$1(Skynet$66 outer) {
		this.outer = outer;
	}
	
	public void onHandlePluginResult(PluginResult result) {
		String message = result.getMessage();
		if (Status.OK == result.getStatus()) {				
			outer.callback.onReslut(0, message);
		} else {
			outer.callback.onReslut(1, message);
		}
	}
}
