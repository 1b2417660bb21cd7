/*
 * Handles the quick-register reply. On success it remembers the login name and password for quick
 * login, saves the returned token pair and fetches account info, and QuickLoginAccountCallback
 * reports that to the listener. On failure it clears authorization and reports -1 with a localized
 * message in place of the server error.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.dornero.android.user.bean.RegisterInfo;

final class QuickRegisterCallback implements ResponseCallback {
    final UserPlugin p;
    final UserPlugin.LoginParams request;

    QuickRegisterCallback(UserPlugin p, UserPlugin.LoginParams request) {
        this.p = p;
        this.request = request;
    }

    @Override
    public void onSuccess(Object data) {
        // The data must be a RegisterInfo; any other type throws ClassCastException at this cast.
        RegisterInfo usr = (RegisterInfo) data;
        String tokenKey = usr.token_key;
        String tokenSecret = usr.token_secret;

        p.userHelper.saveQuickLogin(request.loginName, true, request.password);
        p.saveToken(tokenKey, tokenSecret);

        p.getAccountInfo(new QuickLoginAccountCallback(this), true, false);
    }

    @Override
    public void onFail(ServerError error) {
        p.authorized = false;
        SkynetCache.get().put("IsAuthorized", false);

        if (request.verifyListener != null) {
            request.verifyListener.onVerifyCodeResult(-1,
                    p.getString("chat_quickly_login_failed"));
        }
    }
}
