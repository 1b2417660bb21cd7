/*
 * WebView callbacks for a notice page: SSL errors cancel the load, other load errors are logged
 * and shown as a toast, and http or https links open outside the WebView.
 */
package com.dornero.android.notice.a;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.s1.lib.utils.LogUtil;
import com.dornero.android.notice.NoticePlugin;

final class NoticeWebViewClient extends WebViewClient {
	final NoticePageView page;

	NoticeWebViewClient(NoticePageView pageView) {
		page = pageView;
	}

	public final void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		LogUtil.d(page.logTag, "onReceivedSslError:" + error.toString());
		// Cancelling means a page with a certificate error is not shown.
		handler.cancel();
	}

	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		LogUtil.e(page.logTag, "onReceivedSslError:" + errorCode + "  description:" +
				description + "  failingUrl:" + failingUrl);
		NoticePlugin.getInstance().makeToast("error:" + description);
	}

	/**
	 * Any URL starting with "http" goes to an ACTION_VIEW intent, and true is returned so the
	 * WebView does not load it; other schemes get the default handling.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.i(page.logTag, "loadUrl:" + url);
		boolean flag = false;
		if (url.startsWith("http")) {
			flag = true;
			Intent viewIntent = new Intent();
			viewIntent.setAction(Intent.ACTION_VIEW);
			viewIntent.setData(Uri.parse(url));
			page.context.startActivity(viewIntent);
		} else {
			flag = super.shouldOverrideUrlLoading(view, url);
		}
		return flag;
	}
}
