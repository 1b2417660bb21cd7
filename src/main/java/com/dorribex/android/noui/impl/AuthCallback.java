/*
 * Handles the result of the guest OAuth flow. On success the token pair is stored in two places,
 * and then the guest account info is requested with a GuestAccountCallback wrapping this object.
 * On failure a bare ERROR goes to the plugin's result handler.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.manager.GuestAccountStore;
import com.s1.lib.internal.OAuthMachine;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.utils.LogUtil;

/** Stores the guest account tokens and then loads the guest account info. */
final class AuthCallback implements OAuthMachine.Callback {

    final UserLoginPlugin plugin;

    AuthCallback(UserLoginPlugin userLoginPlugin) {
        plugin = userLoginPlugin;
    }

    @Override
    public final void onSuccess2(final String token, final String secret) {
        LogUtil.d("UserLoginPlugin", "onSuccess()->accessToken/tokenSecret received");
        // The token pair is saved under plugin.guestName and through plugin.saveToken before the
        // account request is made.
        GuestAccountStore.getInstance(plugin.context).saveAccount(plugin.guestName, token, secret);
        plugin.saveToken(token, secret);
        // The GuestAccountCallback reaches the plugin through this object's plugin field.
        plugin.getGuestAccountInfo(new GuestAccountCallback(this), true, false);
    }

    @Override
    public final void onError(ServerError error) {
    	LogUtil.d("UserLoginPlugin", "onFail()->error:"+error);
        // With no result handler set, the failure is only logged.
        if (plugin.resultHandler != null){
        	plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }
}
