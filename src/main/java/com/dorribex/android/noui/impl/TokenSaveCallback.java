/*
 * OAuth token callback that stores the token pair and then fetches account info, sending both that
 * fetch's result and any token error to plugin.accountListener.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.OAuthMachine;
import com.s1.lib.internal.ServerError;

final class TokenSaveCallback implements OAuthMachine.Callback {

    final UserLoginPlugin plugin;

    TokenSaveCallback(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onSuccess2(String token_key, String token_secret) {
        plugin.saveToken(token_key, token_secret);
        // plugin.accountListener receives the fetch result, so it must be set before this callback
        // runs.
        plugin.getAccountInfo(plugin.accountListener, true, true);
    }

    @Override
    public final void onError(ServerError error) {
        // Token errors skip the fetch and go straight to the same listener.
        plugin.accountListener.onError(error);
    }


}
