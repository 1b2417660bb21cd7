/*
 * Login callback that falls back to a guest login when the account lookup fails and, on success,
 * logs the player id and passes the account to setTrackEvent with false.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.Account;

final class AccountCallbackImpl implements UserPlugin.LoginCallback {
    AccountCallbackImpl(UserPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onLoginFailed(ServerError err) {
        plugin.ledouGuestLogin();
    }

    @Override
    public final void onLoginSucceeded(Account account) {
        Log.d("UserPlugin", "account.player.id=" + account.player.id);
        plugin.setTrackEvent(account, false);
    }

    final UserPlugin plugin;
}
