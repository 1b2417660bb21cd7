/*
 * Keeps every link navigation inside the guild dialog's WebView, and turns network images back on
 * once a page finishes loading.
 */
package com.dornero.android.user.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class GuildWebViewClient extends WebViewClient {
    final WebView webView;
    final GuildWebDialog dialog;

    GuildWebViewClient(GuildWebDialog dialog, WebView webView) {
        this.dialog = dialog;
        this.webView = webView;
    }

    /**
     * Loading the URL here and returning true keeps navigation in this WebView rather than handing
     * it off to another app.
     */
    public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        paramWebView.loadUrl(paramString);
        return true;
    }

    public final void onPageFinished(WebView paramWebView, String paramString) {
        super.onPageFinished(paramWebView, paramString);
        // images were blocked until the page finished loading
        webView.getSettings().setBlockNetworkImage(false);
    }
}
