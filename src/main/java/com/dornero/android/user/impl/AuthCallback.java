/*
 * Receives the OAuth outcome for the plugin. On success it stores the token pair and sets the
 * authorized flag in both the plugin and SkynetCache under "IsAuthorized". It then starts an
 * account fetch. On error it clears both flags and hands the error to plugin.accountInfoCallback.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.OAuthMachine;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;

final class AuthCallback implements OAuthMachine.Callback {
    final UserPlugin plugin;

    AuthCallback(UserPlugin userplugin) {
        plugin = userplugin;
    }

    public final void onSuccess2(String s, String s1) {
        plugin.saveToken(s, s1);
        plugin.authorized = true;
        SkynetCache.get().put("IsAuthorized", Boolean.valueOf(true));
        // With init true and retry false, a 401 on this fetch goes straight to onLoginFailed.
        plugin.getAccountInfo(plugin.accountInfoCallback, true, false);
    }

    public final void onError(ServerError servererror) {
        plugin.authorized = false;
        SkynetCache.get().put("IsAuthorized", Boolean.valueOf(false));
        plugin.accountInfoCallback.onLoginFailed(servererror);
    }
}
