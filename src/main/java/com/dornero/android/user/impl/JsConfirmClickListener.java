/*
 * Positive-button handler for a JavaScript confirm box: it confirms the pending JsResult, so the
 * page's confirm call returns true, and dismisses the native dialog.
 */
package com.dornero.android.user.impl;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener implements DialogInterface.OnClickListener {

    final LoginChromeClient chromeClient;
    final JsResult result;

    JsConfirmClickListener(LoginChromeClient client, JsResult r) {
        chromeClient = client;
        result = r;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
        dialog.dismiss();
    }

}
