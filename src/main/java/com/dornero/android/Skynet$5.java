/*
 * Runnable that records activity as the current activity in the shared SkynetCache instance.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.internal.SkynetCache;

final class Skynet$5 implements Runnable {
	final Activity activity;

	Skynet$5(Activity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		SkynetCache.get().setCurrentActivity(activity);
	}
}
