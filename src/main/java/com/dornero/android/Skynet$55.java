/*
 * Runnable that calls versionUpdateCheck on the plugin registered as "skynet" with extras, and
 * hands the reply to Skynet$55$1, which reads cb back from this instance.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.InitializeInterface;

import java.util.Map;

final class Skynet$55 implements Runnable {
	final Map extras;
	final Skynet.SkynetCallBack cb;

	Skynet$55(Map extras, Skynet.SkynetCallBack cb) {
		this.extras = extras;
		this.cb = cb;
	}
	@Override
	public final void run() {
		InitializeInterface initializeInterface = (InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet");
		initializeInterface.versionUpdateCheck(extras, new Skynet$55$1(this));
	}
}
