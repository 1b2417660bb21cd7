/*
 * Handles the response of the grant-URL request started by SinaUserPlugin.fetchLoginUrl. It
 * dismisses the progress spinner first in both outcomes, then turns the response into a
 * LoginResultCallback call. A non-empty redirect URL in SocialLoginInfo counts as success. An
 * empty or null one shows a "chat_service_error" toast and reports failure with that message,
 * while onFail passes on the server error's text.
 */
package com.sina.talvetro.plugin.user;

import android.text.TextUtils;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.sina.talvetro.plugin.SDKPluginSina;

final class SocialLoginCallback implements ResponseCallback {

    SocialLoginCallback(SinaUserPlugin paramSinaUserPlugin, final SinaUserPlugin.LoginResultCallback callback) {

        plugin = paramSinaUserPlugin;
        this.callback = callback;
    }
    final SinaUserPlugin plugin;
    final SinaUserPlugin.LoginResultCallback callback;

    @Override
    public final void onSuccess(Object responseWrapper) {
        plugin.dismissProgress();
        // onSuccess expects a SocialLoginInfo; any other type throws ClassCastException.
        String url = ((SocialLoginInfo) responseWrapper).redirect;

        if (!TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onLoginResult(true, "success", url);
            }
        } else {
            SDKPluginSina.getInstance().makeToast(
                    SDKPluginSina.getInstance().getString(
                            "chat_service_error"));
            callback.onLoginResult(false, SDKPluginSina
                    .getInstance().getString("chat_service_error"), null);
        }
    }

    @Override
    public final void onFail(ServerError serverError) {
        plugin.dismissProgress();
        callback.onLoginResult(false, serverError.toString(), null);
    }
}
