/*
 * OAuth callback for guest login: success caches the guest name with the token pair, saves the
 * token on the plugin and fetches the guest account through a GuestAccountCallback, while errors
 * go to the branches below.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.s1.lib.internal.OAuthMachine;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.dornero.android.user.helper.AccountCache;

final class LoginAuthCallback implements OAuthMachine.Callback {
    LoginAuthCallback(UserPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onSuccess2(String token, String secret) {
        Log.d("UserPlugin", "onSuccess()");

        //这里要缓存帐号
        AccountCache.getInstance(plugin.getApplicationContext()).saveAccount(plugin.guestName, token, secret);
        plugin.saveToken(token, secret);
        plugin.getGuestAccountInfo(
                new GuestAccountCallback(this), true, false);
    }

    @Override
    public final void onError(ServerError se) {
        Log.d("UserPlugin", "onFail()->error error.code:" + se.err_code + se.err_detail);

        // 提示错误信息
        if (se.err_code == -75124) {
            plugin.makeToast(se.err_detail);
        }
        if (1000 == se.err_code) {
            // For code 1000 the verify panel is posted through the plugin and no ERROR result is
            // sent, so the login continues in that panel.
            plugin.post( new ShowGuestVerifyTask(this) );
        } else {
            if (plugin.resultHandler != null) {
                // Any other code, including -75124 after its toast, ends with one ERROR result.
                plugin.resultHandler.onHandlePluginResult(
                        new PluginResult(PluginResult.Status.ERROR));
            }
        }
    }

    final UserPlugin plugin;

}
