package com.s1.lib.config;

import android.widget.Toast;

import com.s1.lib.internal.SkynetCache;

/**
 * 在主线程上弹出一条提示。
 */
class ToastTask implements Runnable {

	private final String text;

	ToastTask(String text) {
		this.text = text;
	}

	@Override
	public void run() {
		// This must run on the main thread, and SkynetCache.get() must already be set.
		Toast.makeText(SkynetCache.get().getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}
}
