/*
 * Maps the logout reply to a result code for the stored callback: 0 when the status is OK, 1
 * otherwise, passing the plugin's message text either way.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$69$1 implements PluginResultHandler {

	final Skynet$69 outer;
	
	Skynet$69$1(Skynet$69 outer) {
		this.outer = outer;
	}
	
	public void onHandlePluginResult(PluginResult result) {
		if (Status.OK == result.getStatus()) {				
			outer.callback.onReslut(0, result.getMessage());
		} else {
			outer.callback.onReslut(1, result.getMessage());
		}
	}
}
