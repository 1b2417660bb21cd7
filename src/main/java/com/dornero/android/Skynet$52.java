/*
 * Runnable that runs checkUpdate on the plugin registered as "skynet" with the caller's extras
 * map, and sends the outcome through Skynet$52$1 to cb.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.InitializeInterface;

import java.util.Map;

final class Skynet$52 implements Runnable {
	final Map extras;
	final Skynet.SkynetCallBack cb;

	Skynet$52(Map extras, Skynet.SkynetCallBack cb) {
		this.extras = extras;
		this.cb = cb;
	}
	@Override
	public final void run() {
		InitializeInterface initializeInterface = (InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet");
		initializeInterface.checkUpdate(extras, new Skynet$52$1(this));
	}
}
