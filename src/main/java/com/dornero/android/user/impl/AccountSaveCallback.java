/*
 * Receives a verify-code result and posts a LoginDoneRunnable through the plugin, passing the
 * code, the message and itself, so the runnable can reach the stored session and accounts.
 */
package com.dornero.android.user.impl;

import com.dornero.android.user.bean.LedouAccounts;

final class AccountSaveCallback implements UserPlugin.VerifyCodeListener {
    final LoginDialogAction session;
    final LedouAccounts accounts;

    AccountSaveCallback(LoginDialogAction session, LedouAccounts accounts) {
        this.session = session;
        this.accounts = accounts;
    }

    @Override
    public void onVerifyCodeResult(int i, String errorMessage) {
        session.plugin.post(new LoginDoneRunnable(this, i, errorMessage));
    }
}
