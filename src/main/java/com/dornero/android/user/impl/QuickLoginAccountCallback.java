/*
 * Receives the account-info result after a quick registration. On success it records the track
 * event with the flag true and reports 1 with an empty message to the request's verify listener.
 * On failure it reports -1 with the error text.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.Account;

final class QuickLoginAccountCallback implements UserPlugin.LoginCallback {
    final QuickRegisterCallback parent;

    QuickLoginAccountCallback(QuickRegisterCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onLoginSucceeded(Account acc) {
        parent.p.setTrackEvent(acc, true);
        if (parent.request.verifyListener != null) {
            parent.request.verifyListener.onVerifyCodeResult(1, "");
        }
    }

    @Override
    public void onLoginFailed(ServerError error) {
        if (parent.request.verifyListener != null) {
            parent.request.verifyListener.onVerifyCodeResult(-1, error.toString());
        }
    }
}
