/*
 * Negative-button handler for a JavaScript confirm box: it cancels the pending JsResult, so the
 * page's confirm call returns false, then dismisses the native dialog.
 */
package com.dornero.android.user.impl;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelClickListener implements DialogInterface.OnClickListener {

    final LoginChromeClient chromeClient;

    final JsResult result;

    JsCancelClickListener(LoginChromeClient client, JsResult r) {
        chromeClient = client;
        result = r;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.cancel();
        dialog.dismiss();
    }

}
