/*
 * Receives the social login response. On success it opens a QQLoginDialog on the redirect URL
 * returned by the server, with a cancel listener that reports CANCEL. On failure, or when the
 * redirect is empty, it only shows a toast. The loading bar is closed first on every path.
 */
package com.dornero.android.user.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.SocialLoginInfo;

final class QQLoginResultHandler implements ResponseCallback {
    final QQUserPlugin plugin;
    final Activity activity;

    QQLoginResultHandler(QQUserPlugin plugin, Activity activity) {
        this.plugin = plugin;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        plugin.plugin.closeLoadingBar();
        SocialLoginInfo info = (SocialLoginInfo) result;
        String url = info.redirect;
        if (!TextUtils.isEmpty(url)) {
            // plugin.new is needed because QQLoginDialog is an inner class of QQUserPlugin. The
            // dialog is stored on the plugin so that other handlers can dismiss it.
            plugin.loginDialog = plugin.new QQLoginDialog(activity, url);
            plugin.loginDialog.setOnCancelListener(new QQLoginCancelListener(
                    this));
            plugin.loginDialog.show();
        }
        else {
            plugin.plugin
                    .makeToast(plugin.plugin.getString("chat_service_error"));
        }
    }

    @Override
    public final void onFail(ServerError result) {
        plugin.plugin.closeLoadingBar();
        plugin.plugin.makeToast(result.toString());
    }
}
