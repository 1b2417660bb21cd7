/*
 * Runnable that removes the web view's children, frees its drawing cache and destroys it, printing
 * any Throwable rather than letting it escape the queued task.
 */
package com.dornero.android.activitiesbox.view;

final class WebViewDestroyer implements Runnable {
    final ActivityWebView webView;

    WebViewDestroyer(ActivityWebView me) {
        webView = me;
    }

    public final void run() {
        try {
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
