/*
 * OAuth callback for the token refresh that AuthRetryPolicy starts on a 401: success saves the new
 * token pair and fetches the account again with the task's callback and init flag, and failure
 * passes the error to that callback when it is set.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.OAuthMachine;
import com.s1.lib.internal.ServerError;

final class TokenRefreshCallback implements OAuthMachine.Callback {
    TokenRefreshCallback(AuthRetryPolicy policy) {
        this.policy = policy;
    }

    @Override
    public final void onSuccess2(String token, String secret) {
        policy.task.plugin.saveToken(token, secret);
        policy.task.plugin.getAccountInfo(policy.task.callback, policy.task.init, false);
    }

    @Override
    public final void onError(ServerError se) {
        if(policy.task.callback != null) {
            policy.task.callback.onLoginFailed(se);
        }
    }

    final AuthRetryPolicy policy;

}
