/*
 * Drives the horizontal progress bar under the payment page. On each progress update it also hands
 * the page's current URL to the dialog helper, which checks it for the success marker.
 */
package com.ixlavik.android.tenpay;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.privebex.lib.config.LibConfig;

final class PayWebChromeClient extends WebChromeClient {
    final ProgressBar progressBar;
    final com.ixlavik.android.tenpay.WebPayDialogUtil owner;

    PayWebChromeClient(com.ixlavik.android.tenpay.WebPayDialogUtil webPayDialogUtil, ProgressBar progressBar) {
        super();
        this.owner = webPayDialogUtil;
        this.progressBar = progressBar;
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int i) {
        // Below 100 the bar is made visible (0 is View.VISIBLE) and shows the value; at 100 it is
        // hidden (8 is View.GONE).
        if (i < 100) {
            this.progressBar.setVisibility(0);
            this.progressBar.setProgress(i);
        } else {
            this.progressBar.setVisibility(8);
        }
        // Because this runs on every progress step, a success URL is caught even when no
        // navigation callback fires.
        this.owner.onUrlChanged(webView.getUrl());
        if (LibConfig.DEBUG) {
            Log.i(this.owner.logTag, "newProgress = ".concat(String.valueOf(i)));
        }
    }
}
