/*
 * Runnable that calls versionUpdate on the plugin registered as "skynet" with extras, and passes
 * this instance to Skynet$56$1 so the outcome can reach cb.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.InitializeInterface;

import java.util.Map;

final class Skynet$56 implements Runnable {
	final Map extras;
	final Skynet.SkynetCallBack cb;

	Skynet$56(Map extras, Skynet.SkynetCallBack cb) {
		this.extras = extras;
		this.cb = cb;
	}
	@Override
	public final void run() {
		InitializeInterface initializeInterface = (InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet");
		initializeInterface.versionUpdate(extras, new Skynet$56$1(this));
	}
}
