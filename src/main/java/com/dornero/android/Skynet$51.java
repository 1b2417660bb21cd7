/*
 * Runnable that tells the plugin registered as "baidu_dk" that the game is pausing and passes
 * activity; the cast fails if that plugin is not a BaiduDKInterface.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.BaiduDKInterface;

final class Skynet$51 implements Runnable {
	final Activity activity;

	Skynet$51(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		BaiduDKInterface baiduinterface = (BaiduDKInterface) PluginManager.getDefault(null).findPlugin("baidu_dk");
		baiduinterface.onGamePause(activity);
	}
}
