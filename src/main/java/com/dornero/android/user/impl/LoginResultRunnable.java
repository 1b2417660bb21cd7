/*
 * Delivers a finished login result: it first dismisses the owner's login dialog, ignoring any
 * failure such as a null dialog, then passes the result to the owner's plugin result handler.
 */
package com.dornero.android.user.impl;

import com.s1.lib.plugin.PluginResult;

final class LoginResultRunnable implements Runnable {
    final LoginWebViewClient client;

    final PluginResult result;

    LoginResultRunnable(LoginWebViewClient clien, PluginResult r) {
        client = clien;
        result = r;
    }

    @Override
    public final void run() {
        try {
            client.dialog.owner.loginDialog.dismiss();
        }
        catch (Exception e) {
        }
        client.dialog.owner.resultHandler.onHandlePluginResult(result);
    }
}
