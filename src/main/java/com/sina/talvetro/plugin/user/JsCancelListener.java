/*
 * Handles the confirm box being cancelled without a button press: cancels the pending JsResult so
 * the page is not left waiting, then dismisses the box.
 */
package com.sina.talvetro.plugin.user;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelListener implements DialogInterface.OnCancelListener {
	final JsWebChromeClient chromeClient;
	final JsResult jsResult;

	JsCancelListener(JsWebChromeClient chromeClient, JsResult jsResult) {
		this.chromeClient = chromeClient;
		this.jsResult = jsResult;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		jsResult.cancel();
		dialog.dismiss();
	}
}
