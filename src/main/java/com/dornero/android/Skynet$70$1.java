/*
 * Maps a Sina share reply onto the CallBack outcomes: OK to onSucceeded, CANCEL to onCancle, any
 * other status to onFailed, the last two with the plugin's message text. A null callback drops the
 * result.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$70$1 implements PluginResultHandler {

	final Skynet$70 outer;
	
	Skynet$70$1(Skynet$70 outer) {
		this.outer = outer;
	}
	
	public void onHandlePluginResult(PluginResult result) {
		
		if (result.getStatus() == Status.OK) {
			if (outer.callback != null) {
				outer.callback.onSucceeded();
			}
		} else if (result.getStatus() == Status.CANCEL) {
			if (outer.callback != null) {
				outer.callback.onCancle(result.getMessage());
			}
		} else {
			if (outer.callback != null) {
				outer.callback.onFailed(result.getMessage());
			}
		}
	}
}
