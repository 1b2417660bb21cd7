/*
 * Calls ledouAccountLogout on the "user" plugin. Skynet$69$1 gets the reply and reports it as code
 * 0 or 1 to the DorriBex callback stored here.
 */
package com.dornero.android;

import com.dorribex.android.DorriBex;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserInterface;

final class Skynet$69 implements Runnable {

	final DorriBex.IxlavikCallback callback;
	
	Skynet$69(DorriBex.IxlavikCallback callback) {
		this.callback = callback;
	}
	
	public final void run() {
		UserInterface localUi = (UserInterface)PluginManager.getDefault(null)
				.findPlugin("user");

		PluginResultHandler handler = new Skynet$69$1(this);
		localUi.ledouAccountLogout(handler);
	}
}
