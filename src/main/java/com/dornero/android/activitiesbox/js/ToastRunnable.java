/*
 * Shows the text as a short toast (length 0) in the bridge's activity; WebJs.toast runs it on the
 * UI thread.
 */
package com.dornero.android.activitiesbox.js;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	ToastRunnable(WebJs js, String text) {
		this.webJs = js;
		this.text = text;
	}

	@Override
	public final void run() {
		Toast.makeText(this.webJs.activity, this.text, 0).show();
	}

	final WebJs webJs;
	final String text;
}
