/*
 * Watches navigations in the payment web view for the success page.
 */
package com.ixlavik.android.tenpay;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.s1.lib.plugin.PluginResult;

final class PayWebViewClient extends WebViewClient {
    final com.ixlavik.android.tenpay.WebPayDialogUtil owner;

    PayWebViewClient(com.ixlavik.android.tenpay.WebPayDialogUtil webPayDialogUtil) {
        super();
        this.owner = webPayDialogUtil;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // A URL containing the marker ends the flow: the status becomes OK when a handler is set,
        // and the dialog is dismissed, which triggers the reporting listener. Returning true stops
        // the load. Any other URL gets default handling.
        if (str != null && str.contains(this.owner.successUrlMarker)) {
            this.owner.webView = null;
            if (this.owner.resultHandler != null) {
                this.owner.payStatus = PluginResult.Status.OK;
            }
            this.owner.dialog.dismiss();
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, str);
    }
}
