/*
 * Starts an account switch on the "user" plugin for the given activity and extra info. Skynet$7$1
 * delivers the outcome to the static login listener, not to a callback tied to this call.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserInterface;

final class Skynet$7 implements Runnable
{
	final Activity activity;
	final String extraInfo;
	
	Skynet$7(Activity activity, String extraInfo)
	{
		this.activity = activity;
		this.extraInfo = extraInfo;
	}
	
	public final void run()
	{
		UserInterface ui = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
		PluginResultHandler o = new Skynet$7$1(this);
		ui.switchAccount(activity, extraInfo, o);
	}
}
