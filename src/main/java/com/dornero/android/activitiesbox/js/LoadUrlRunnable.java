/*
 * Runs a JavaScript snippet in the bridge's WebView by loading it as a "javascript:" URL; WebJs
 * posts it to the view so the load happens there.
 */
package com.dornero.android.activitiesbox.js;

import android.text.TextUtils;

import com.s1.lib.utils.LogUtil;

final class LoadUrlRunnable implements Runnable {
	LoadUrlRunnable(WebJs js, String script) {
		this.webJs = js;
		this.script = script;
	}

	@Override
	public final void run() {
		// The view is checked when the task runs, not only when it was posted.
		if (this.webJs.webView != null) {
			String url = "javascript:" + this.script;
			LogUtil.i(WebJs.tag, "loadUrl:" + url);
			if (!TextUtils.isEmpty(url)) {
				try {
					this.webJs.webView.loadUrl(url);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}
	}

	final WebJs webJs;
	final String script;
}
