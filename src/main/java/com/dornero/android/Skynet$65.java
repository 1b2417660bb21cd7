/*
 * Requests a verify code from the "noUi" plugin and sends the reply through Skynet$65$1, which
 * turns it into the 0 or 1 result for the stored callback.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.UserLoginInterface;

final class Skynet$65 implements Runnable {

	final Skynet.VerifyCodeCallback callback;
	
	Skynet$65(Skynet.VerifyCodeCallback callback) {
		this.callback = callback;
	}
	
	public final void run() {
		UserLoginInterface ui = (UserLoginInterface)PluginManager.getDefault(null)
				.findPlugin("noUi");
		
		ui.getVerifyCode(new Skynet$65$1(this));
	}
}
