/*
 * Handles a JavaScript confirm box being cancelled, for example with the back key: it cancels the
 * pending JsResult, so the page's confirm call returns, and closes the dialog.
 */
package com.dornero.android.user.impl;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelListener implements DialogInterface.OnCancelListener {
    final LoginChromeClient chromeClient;

    final JsResult result;

    JsCancelListener(LoginChromeClient client, JsResult r) {
        chromeClient = client;
        result = r;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        result.cancel();
        dialog.dismiss();
    }
}
