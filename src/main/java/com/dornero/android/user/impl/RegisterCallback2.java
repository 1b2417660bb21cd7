/*
 * Listens for a registration result and posts a RegisterCallbackRunnable through the host's
 * plugin, keeping the registered username so the runnable can save it.
 */
package com.dornero.android.user.impl;

final class RegisterCallback2 implements UserPlugin.VerifyCodeListener {
    final String username;
    final LoginDialogAction host;

    RegisterCallback2(LoginDialogAction host, String username) {
        super();
        this.host = host;
        this.username = username;
    }

    @Override
    public final void onVerifyCodeResult(int resultCode, String message) {
        this.host.plugin.post(new RegisterCallbackRunnable(this, resultCode, message));
    }
}
