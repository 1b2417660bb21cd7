// Stand-in for the Tencent QQ open SDK (com.tencent.connect): reads the QQ user's profile from QQ's
// open API server. Here there is no network, so the listener gets an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (listener == null) {
            return;
        }
        String openId = token == null ? null : token.getOpenId();
        listener.onError(new UiError(-2, "network unavailable",
                "QQ's open API server cannot be reached for open id " + openId));
    }
}
