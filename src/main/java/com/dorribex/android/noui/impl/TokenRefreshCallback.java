/*
 * Completes the refresh started by ResponseValidator: on success it saves the new tokens and
 * repeats the account request, and on failure it hands the error to the original listener.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.OAuthMachine;
import com.s1.lib.internal.ServerError;

/** Saves the refreshed token and requests the account info again, without further retry. */
final class TokenRefreshCallback implements OAuthMachine.Callback {

    final ResponseValidator validator;

    TokenRefreshCallback(ResponseValidator responseValidator) {
        this.validator = responseValidator;
    }

    @Override
    public final void onSuccess2(String token, String secret) {
        validator.task.plugin.saveToken(token, secret);
        // Reuses the task's listener and initFlag, and passes false as the retry argument.
        validator.task.plugin.getAccountInfo(validator.task.callback, validator.task.initFlag, false);
    }

    @Override
    public final void onError(ServerError error) {
        // The refresh failure reaches the listener unchanged; with no listener it is dropped.
        if (validator.task.callback != null) {
            validator.task.callback.onError(error);
        }
    }
}
