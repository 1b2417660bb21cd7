/*
 * Handles the OAuth result of a Ledou account login. On success it saves the token pair and
 * fetches account info, and LedouAccountCallback carries the outcome to the request's listener. On
 * error it clears authorization and chooses a path by error code.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.s1.lib.internal.OAuthMachine;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;

/**
 * 乐斗登陆帐号回调
 *
 */
final class LedouLoginCallback implements OAuthMachine.Callback{

    final UserPlugin p;
    final UserPlugin.LoginParams request;

    LedouLoginCallback(UserPlugin p, UserPlugin.LoginParams request) {
        this.p = p;
        this.request = request;
    }

    @Override
    public void onSuccess2(final String tokenKey, final String tokenSecret) {
        p.saveToken(tokenKey, tokenSecret);
        p.getAccountInfo(new LedouAccountCallback(this), true, false);
    }

    @Override
    public void onError(ServerError error) {
        p.authorized = false;
        SkynetCache.get().put("IsAuthorized", false);
        Log.d("UserPlugin", "ledouAccountLogin fail server error:" + error.toString());
        // Code 1000 posts LedouVerifyTask to open the verify panel. Codes 600 or 601 close the
        // loading bar and toast the error without calling the listener. Any other code, for
        // example 500, reports -1 to the listener and leaves the loading bar alone.
        if(1000 == error.err_code) {
            Log.d("UserPlugin", "ledouAccountLogin fail server error code 1000");
            p.post(new LedouVerifyTask(this)); // 显示验证码界面
        }
        else if (600 == error.err_code || 601 == error.err_code) {
            p.closeLoadingBar();
            Log.d("UserPlugin", "ledouAccountLogin fail server error code 600 or 601");
            p.makeToast(error.toString());
        }
        else {
            Log.d("UserPlugin", "ledouAccountLogin fail server error code 00000");
            if (request.verifyListener != null) {
                request.verifyListener.onVerifyCodeResult(-1, error.toString());
            }
        }
    }
}
