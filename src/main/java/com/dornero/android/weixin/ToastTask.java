/*
 * Shows a short toast with the given text using the application context. showToast posts it to the
 * main thread so worker tasks can report failures.
 */
package com.dornero.android.weixin;

import android.widget.Toast;

import com.s1.lib.internal.SkynetCache;

final class ToastTask implements Runnable {

	String text;
	ShareTemplateManager mgr;

	ToastTask(ShareTemplateManager mgr, String text) {
		this.mgr =mgr;
		this.text = text;
	}

	@Override
	public final void run() {
		Toast.makeText(SkynetCache.get().getApplicationContext(), text,
				Toast.LENGTH_SHORT).show();
	}
};
