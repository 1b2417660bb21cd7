/*
 * Callback for an OAuth token exchange: on success it stores the token pair and starts an account
 * fetch, on failure it marks the player unauthorised and reports the error.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.OAuthMachine;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;

final class LoginTokenCallback implements OAuthMachine.Callback {

    final UserLoginPlugin plugin;

    LoginTokenCallback(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onSuccess2(String token_key, String token_secret) {
        plugin.saveToken(token_key, token_secret);
        // The fetch result goes to a PluginLoginListener built around this callback; both true
        // flags are passed through to getAccountInfo unchanged.
        plugin.getAccountInfo(new PluginLoginListener(this), true, true);
    }

    @Override
    public final void onError(ServerError error) {
        plugin.accountRetrieved = false;
        SkynetCache.get().put("IsAuthorized", false);
        SkynetCache.get().commit();
        PluginResult result = new PluginResult(PluginResult.Status.ERROR, error.toString());
        // resultHandler is used without a null check, so it must be set before this callback can
        // fail.
        plugin.resultHandler.onHandlePluginResult(result);
    }
}
