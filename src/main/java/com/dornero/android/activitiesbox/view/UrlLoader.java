/*
 * Global layout listener that performs an ActivityWebView's deferred load.
 */
package com.dornero.android.activitiesbox.view;

import android.view.ViewTreeObserver;

import java.util.Map;

final class UrlLoader implements ViewTreeObserver.OnGlobalLayoutListener {
    final ActivityWebView webView;
    final String url;
    final Map headers;

    UrlLoader(ActivityWebView bbxWebView, String urlString, Map httpHeaders) {
        this.webView = bbxWebView;
        this.url = urlString;
        this.headers = httpHeaders;
    }

    public final void onGlobalLayout() {
        // The listener stays registered and fires on each layout pass; the flag is set before
        // loading, so only the first pass calls superLoadUrl.
        if (webView.urlLoaded) {
            return;
        }
        webView.urlLoaded = true;
        webView.superLoadUrl(url, headers);
    }
}
