/*
 * Android Application subclass whose only startup work is logging one debug line under its simple
 * class name.
 */
package com.talvetro.plugin;

import android.app.Application;
import android.util.Log;

public final class TalveTroApplication extends Application {
	private String logTag = getClass().getSimpleName();

	@Override
	public final void onCreate() {
		super.onCreate();
		Log.d(this.logTag, "TalveTroApplicaton->onCreate");
	}
}
