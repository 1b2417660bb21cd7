/*
 * Calls getQQWXUserInfo on the "noUi" plugin. The reply goes to Skynet$66$1, which reads the
 * DorriBex callback stored here and reports it as result code 0 or 1.
 */
package com.dornero.android;

import com.dorribex.android.DorriBex;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserLoginInterface;

final class Skynet$66 implements Runnable {

	final DorriBex.IxlavikCallback callback;
	
	Skynet$66(DorriBex.IxlavikCallback callback) {
		this.callback = callback;
	}
	
	public final void run() {
		UserLoginInterface localUi = (UserLoginInterface)PluginManager.getDefault(null)
				.findPlugin("noUi");

		PluginResultHandler handler = new Skynet$66$1(this);
		localUi.getQQWXUserInfo(handler);
	}
}
