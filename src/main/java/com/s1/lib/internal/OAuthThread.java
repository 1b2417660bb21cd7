/*
 * Worker thread started by OAuthMachine.start that runs the three OAuth steps in order on the
 * machine's own fields. from_info carries success from one step to the next, so a failed step
 * skips the rest. shutdown is rechecked before each step, and a failure goes to callback.onError
 * when a callback is set.
 */
package com.s1.lib.internal;

import com.s1.lib.utils.LogUtil;

final class OAuthThread extends Thread {
    final OAuthMachine machine;

    OAuthThread(OAuthMachine oauthmachine, String s) {
        super(s);
        machine = oauthmachine;
    }

    @Override
    public final void run() {
        // A Thread built with only a name has no Runnable, so this call does nothing.
        super.run();

        Object obj;
        boolean from_info = false;

        if (!machine.shutdown) {
            LogUtil.i("OAuthMachine", "callRequestToken");

            obj = machine.doRequestToken();

            if (obj instanceof OAuthMachine.RequestToken) {
                machine.requestToken = (com.s1.lib.internal.OAuthMachine.RequestToken) obj;
                from_info = true;

            } else if (machine.callback != null) {
                machine.callback.onError((ServerError) obj);
            }
        }

        if (from_info) {

            // Reset here so the third step runs only if authorization also succeeds.
            from_info = false;
            if (!machine.shutdown) {
                LogUtil.i("OAuthMachine", "callAuthorize");

                obj = machine.doAuthorize();

                if (obj instanceof OAuthMachine.Authorization) {
                    machine.authorization = (com.s1.lib.internal.OAuthMachine.Authorization) obj;
                    from_info = true;

                } else if (machine.callback != null) {
                    machine.callback.onError((ServerError) obj);
                }
            }
        }

        if (from_info) {
            if (!machine.shutdown) {
                OAuthMachine machine2 = machine;
                LogUtil.i("OAuthMachine", "callAccessToken");

                obj = machine2.doAccessToken();

                // On success the final token pair is delivered, while the request token and
                // authorization stay in the machine's protected fields.
                if (obj instanceof OAuthMachine.AccessToken) {
                    machine.accessToken = (com.s1.lib.internal.OAuthMachine.AccessToken) obj;
                    if (machine.callback !=null) {
                        machine.callback.onSuccess2(machine.accessToken.token, machine.accessToken.secret);
                    }
                } else if (machine.callback != null) {
                    machine.callback.onError((ServerError) obj);
                }
            }
        }
    }
}
