/*
 * Handles the guest account lookup that LoginAuthCallback starts after saving a guest token,
 * reaching the plugin through that parent callback.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.dornero.android.user.bean.Account;

final class GuestAccountCallback implements UserPlugin.LoginCallback {

    GuestAccountCallback(LoginAuthCallback callback) {
        this.parent = callback;
    }

    @Override
    public final void onLoginFailed(ServerError err) {
        Log.d("UserPlugin", "onFail()->error:" + err);

        // 提示错误信息
        if (err.err_code == -75124) {
            // Only the -75124 code shows its detail text to the user; any failure still sends an
            // ERROR result when a resultHandler is set.
            parent.plugin.makeToast(err.err_detail);
        }
        if (parent.plugin.resultHandler != null) {
            parent.plugin.resultHandler
                    .onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }

    @Override
    public final void onLoginSucceeded(Account account) {
        Log.d("UserPlugin", "account.player.id=" + account.player.id);
        // The success path matches AccountCallbackImpl: the account goes to setTrackEvent with
        // false.
        parent.plugin.setTrackEvent(account, false);
    }

    final LoginAuthCallback parent;

}
