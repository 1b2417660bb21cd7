/*
 * Runnable that opens the feedback page of the plugin registered as "normal".
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.GameInterface;

final class Skynet$60 implements Runnable {

	@Override
	public final void run() {
		((GameInterface)PluginManager.getDefault(null).findPlugin("normal")).showFeedbackPage();
	}
}
