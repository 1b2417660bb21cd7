/*
 * Calls the JavaScript function onCommitInfo in the plugin's WebView with info inserted verbatim
 * as its argument, so info must already be a valid JavaScript expression.
 */
package com.dornero.android.user.impl;

import android.util.Log;

final class CommitInfoTask implements Runnable {
    final UserPlugin.CertificationBridge bridge;
    final String info;

    CommitInfoTask(UserPlugin.CertificationBridge bridge, String info) {
        this.bridge = bridge;
        this.info = info;
    }

    @Override
    public void run() {
        String url = "javascript:onCommitInfo(" + this.info + ")";
        Log.d("UserPlugin", url);
        this.bridge.plugin.webView.loadUrl(url);
    }
}
