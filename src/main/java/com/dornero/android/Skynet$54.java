/*
 * Runnable that calls getMultiChargePointConfig on the plugin registered as "skynet", passing
 * extras through unchanged, and routes the reply to cb through Skynet$54$1.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.InitializeInterface;

import java.util.Map;

final class Skynet$54 implements Runnable {
	final Map extras;
	final Skynet.SkynetCallBack cb;

	Skynet$54(Map extras, Skynet.SkynetCallBack cb) {
		this.extras = extras;
		this.cb = cb;
	}
	@Override
	public final void run() {
		InitializeInterface initializeInterface = (InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet");
		initializeInterface.getMultiChargePointConfig(extras, new Skynet$54$1(this));
	}
}
