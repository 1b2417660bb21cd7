/*
 * Positive-button handler for the JavaScript confirm box: confirms the pending JsResult, so the
 * page's confirm call returns true, then dismisses the box.
 */
package com.sina.talvetro.plugin.user;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener implements DialogInterface.OnClickListener {
	final JsWebChromeClient chromeClient;
	final JsResult jsResult;

	JsConfirmClickListener(JsWebChromeClient chromeClient, JsResult jsResult) {
		this.chromeClient = chromeClient;
		this.jsResult = jsResult;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		jsResult.confirm();
		dialog.dismiss();
	}
}
