/*
 * Handles page events for HelpDialog's WebView. Certificate errors cancel the load, and other load
 * errors are logged and shown as a toast through the dialog. Links starting with http or tel are
 * handed to other apps instead of loading in place.
 */
package com.dornero.android.online.service.ui;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.s1.lib.utils.LogUtil;

final class WebDialogClient extends WebViewClient {
	final HelpDialog dialog;

	WebDialogClient(HelpDialog dialog) {
		this.dialog = dialog;
	}

	public final void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		LogUtil.d(dialog.tag, "onReceivedSslError:" + error.toString());
		// 证书无效时不继续加载
		handler.cancel();
	}

	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		LogUtil.e(dialog.tag, "onReceivedSslError:" + errorCode
				+ "  description:" + description + "  failingUrl:"
				+ failingUrl);
		// postToast queues the toast on the main looper rather than showing it from this callback.
		dialog.postToast("error:" + description);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.i(dialog.tag, "loadUrl:" + url);
		// 如果是调用系统浏览器则跳转到浏览器显示
		if (url.startsWith("http")) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			dialog.getContext().startActivity(intent);
		} else if (url.startsWith("tel")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			// FLAG_ACTIVITY_NEW_TASK lets the dialer start even when the dialog's context is not
			// an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			dialog.getContext().startActivity(intent);
		} else {
			// Any other scheme falls back to WebViewClient's default handling.
			return super.shouldOverrideUrlLoading(view, url);
		}
		return true;
	}
}
