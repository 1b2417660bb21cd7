/*
 * Negative-button handler for the JavaScript confirm box: cancels the pending JsResult, so the
 * page's confirm call returns false, then dismisses the box.
 */
package com.sina.talvetro.plugin.user;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelClickListener implements DialogInterface.OnClickListener {
	final JsWebChromeClient chromeClient;
	final JsResult jsResult;

	JsCancelClickListener(JsWebChromeClient chromeClient, JsResult jsResult) {
		this.chromeClient = chromeClient;
		this.jsResult = jsResult;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		jsResult.cancel();
		dialog.dismiss();
	}
}
