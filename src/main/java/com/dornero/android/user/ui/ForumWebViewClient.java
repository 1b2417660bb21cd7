/*
 * Keeps each link navigation inside the dialog's WebView by loading the URL there and returning
 * true. It turns network image loading back on once a page has finished loading.
 */
package com.dornero.android.user.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ForumWebViewClient extends WebViewClient {
	ForumWebViewClient(ForumDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		webView.loadUrl(url);
		return true;
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		dialog.webView.getSettings().setBlockNetworkImage(false);
	}

	final ForumDialog dialog;
}
