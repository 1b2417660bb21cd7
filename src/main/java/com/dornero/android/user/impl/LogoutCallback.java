/*
 * Listens for the logout result and hands it, with its message, to a LogoutCallbackRunnable posted
 * through the host's plugin.
 */
package com.dornero.android.user.impl;

final class LogoutCallback implements UserPlugin.VerifyCodeListener {
    final LoginDialogAction host;

    LogoutCallback(LoginDialogAction host) {
        super();
        this.host = host;
    }

    @Override
    public final void onVerifyCodeResult(int resultCode, String message) {
        this.host.plugin.post(new LogoutCallbackRunnable(this, resultCode, message));
    }
}
