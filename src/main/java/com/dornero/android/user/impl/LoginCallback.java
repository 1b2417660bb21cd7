/*
 * Receives a verify-code result for a login attempt and defers its handling by posting a
 * LoginCallbackRunnable through the host's plugin, carrying the account record that will be
 * completed and saved.
 */
package com.dornero.android.user.impl;

import com.dornero.android.user.bean.LedouAccounts;

final class LoginCallback implements UserPlugin.VerifyCodeListener {
    final LoginDialogAction host;
    final LedouAccounts accounts;

    LoginCallback(LoginDialogAction host, LedouAccounts accounts) {
        super();
        this.host = host;
        this.accounts = accounts;
    }

    @Override
    public final void onVerifyCodeResult(int resultCode, String message) {
        this.host.plugin.post(new LoginCallbackRunnable(this, resultCode, message));
    }
}
