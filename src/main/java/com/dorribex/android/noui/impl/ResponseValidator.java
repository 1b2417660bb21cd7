/*
 * Screens the verify_credentials response. A 200 passes, a 401 with retry allowed starts a token
 * refresh whose callback repeats the request, and every other status is flagged as an error.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.http.HttpCall;
import com.s1.lib.http.ResponseHandler;
import com.s1.lib.internal.OAuthMachine;
import com.s1.lib.internal.OAuthMachineFactory;

/** Handles the account/verify_credentials response; a 401 triggers a token refresh when retry is allowed. */
final class ResponseValidator implements ResponseHandler {

    /**
     * Kept so TokenRefreshCallback can reach the task's plugin, listener and initFlag.
     */
    final AccountInfoTask task;

    ResponseValidator(AccountInfoTask task) {
        this.task = task;
    }

    @Override
    public final int getMaxRetries() { return 2; }

    @Override
    public final boolean handleResponse(HttpCall call) {
        // Stays false for 200 and for a 401 that started a refresh.
        boolean _isError = false;
        switch (call.statusCode) {
            case 200: break;
            case 401:
                if (task.allowRetry) {
                    // 刷新一次token值
                    OAuthMachine _oauthMachine = OAuthMachineFactory.createMachine(task.plugin.context, 4);
                    _oauthMachine.setCallback(new TokenRefreshCallback(this));
                    _oauthMachine.start();
                    break;
                }
            // A 401 without retry falls through from the case above and is flagged here.
            default: _isError = true;
        }
        return _isError;
    }
}
