/*
 * WebView client for the privacy page; it only logs when a page finishes loading and otherwise
 * keeps the default WebViewClient behavior.
 */
package com.dornero.android.user.ui;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PrivacyWebViewClient extends WebViewClient
{
	PrivacyWebViewClient(PrivacyDialogRunnable privacydialogrunnable)
	{
		outer = privacydialogrunnable;
	}

	public final void onPageFinished(WebView paramWebView, String paramString)
	{
		Log.d(outer.parent.owner.tag, "init webView PageFinished");
		super.onPageFinished(paramWebView, paramString);
	}

	final PrivacyDialogRunnable outer;
}
