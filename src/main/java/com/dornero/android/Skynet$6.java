/*
 * Runnable that opens the login view of the plugin registered as "user" for activity, with
 * extraInfo; Skynet$6$1 turns the outcome into calls on Skynet.mLoginListener.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.UserInterface;

final class Skynet$6 implements Runnable {
	final Activity activity;
	final String extraInfo;

	Skynet$6(Activity activity, String extraInfo) {
		this.activity = activity;
		this.extraInfo = extraInfo;
	}

	@Override
	public final void run() {
		UserInterface ui = (UserInterface) PluginManager.getDefault(null)
				.findPlugin("user");

		Skynet$6$1 o = new Skynet$6$1(this);
		ui.showLoginView(activity, extraInfo, o);
	}
}
