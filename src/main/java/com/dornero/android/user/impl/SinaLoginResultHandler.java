/*
 * Receives the social login response for SinaUserPlugin, closes the loading bar and forwards the
 * outcome to a ResultCallback. A non-empty redirect URL is passed on with state "success". An
 * empty redirect or a server error is reported as a failure with a message and also shown as a
 * toast.
 */
package com.dornero.android.user.impl;

import android.text.TextUtils;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.SocialLoginInfo;

final class SinaLoginResultHandler implements ResponseCallback {
    final SinaUserPlugin plugin;
    final SinaUserPlugin.ResultCallback callback;

    SinaLoginResultHandler(SinaUserPlugin plugin, SinaUserPlugin.ResultCallback callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        plugin.plugin.closeLoadingBar();
        SocialLoginInfo info = (SocialLoginInfo) result;
        String url = info.redirect;
        if (!TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onLoginResult(true,
                        "success", url);
            }
        } else {
            String msg = plugin.strings.getString("chat_service_error");
            plugin.plugin.makeToast(msg);
            // On this path the callback is used without a null check, unlike the success path
            // above.
            callback.onLoginResult(false, msg, null);
        }
    }

    @Override
    public final void onFail(ServerError result) {
        plugin.plugin.closeLoadingBar();
        // The failure state is the ServerError's toString, the same text shown in the toast.
        callback.onLoginResult(false, result.toString(), null);
        plugin.plugin.makeToast(result.toString());
    }
}
