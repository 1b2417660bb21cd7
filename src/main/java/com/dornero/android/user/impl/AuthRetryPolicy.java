/*
 * Request policy for a VerifyCredentialsTask: a 401 response with retries allowed starts an OAuth
 * machine whose TokenRefreshCallback saves a new token and reads the account again.
 */
package com.dornero.android.user.impl;

import com.s1.lib.http.HttpCall;
import com.s1.lib.net.RequestPolicy;
import com.s1.lib.internal.OAuthMachine;
import com.s1.lib.internal.OAuthMachineFactory;

final class AuthRetryPolicy implements RequestPolicy {

    AuthRetryPolicy(VerifyCredentialsTask task) {
        this.task = task;
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final boolean onResponse(HttpCall call) {
        // Only non-200 responses that are not a retried 401 return true; for example a 500, or a
        // 401 with allowRetry false, returns true, while a 200 returns false.
        boolean isDone = false;
        int status = call.statusCode;
        if (status != 200) {
            if (status == 401 && task.allowRetry) {
                OAuthMachine machine = OAuthMachineFactory.createMachine(task.plugin.getApplicationContext(), 4);
                machine.setCallback(new TokenRefreshCallback(this));
                machine.start();
            } else {
                isDone = true;
            }
        }
        return isDone;
    }

    final VerifyCredentialsTask task;

}
