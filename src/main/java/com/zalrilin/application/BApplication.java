package com.zalrilin.application;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the helpers that have none of their own (push
 * preferences, the exit dialog's strings, the app store link).
 */
public class BApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context outlives any activity; getContext returns null until this has
		// run.
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
