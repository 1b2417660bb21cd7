/*
 * Runnable that requests the game configuration for configType, with oprationParams, from the
 * plugin registered as "skynet"; Skynet$53$1 reads cb back from this instance to report the
 * result.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.InitializeInterface;

import java.util.Map;

final class Skynet$53 implements Runnable {
	final int configType;
	final Map oprationParams;
	final Skynet.SkynetCallBack cb;

	Skynet$53(int configType,Map oprationParams, Skynet.SkynetCallBack cb) {
		this.configType = configType;
		this.oprationParams = oprationParams;
		this.cb = cb;
	}
	@Override
	public final void run() {
		InitializeInterface initializeInterface = (InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet");
		initializeInterface.getGameConfig(configType, oprationParams, new Skynet$53$1(this));
	}
}
