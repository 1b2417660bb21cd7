/*
 * Calls geoData on the "lbs" plugin with the caller's extras map. Skynet$68$1 forwards the reply
 * text to the stored callback.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.GeoInterface;

import java.util.Map;

final class Skynet$68 implements Runnable {

	final Skynet.IdsSingleCallback callback;
	/**
	 * Raw map handed to the plugin unchanged; this class neither reads nor checks its entries.
	 */
	final Map extras;
	
	Skynet$68(Map extras, Skynet.IdsSingleCallback callback) {
		this.extras = extras;
		this.callback = callback;
	}
	
	public final void run() {
		GeoInterface gi = (GeoInterface)PluginManager.getDefault(null)
				.findPlugin("lbs");
		
		PluginResultHandler handler = new Skynet$68$1(this);
		gi.geoData(extras, handler);
	}
}
