// Stand-in for the Weibo SDK (com.sina.weibo.sdk): renews a Weibo access token with its refresh
// token on Weibo's server. Here there is no network, so the listener gets an error.
package com.sina.weibo.sdk.net.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class RefreshTokenApi {
    private RefreshTokenApi() {
    }

    public static RefreshTokenApi create(Context context) {
        return new RefreshTokenApi();
    }

    public void refreshToken(String appKey, String refreshToken, RequestListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(refreshToken)) {
            listener.onWeiboException(new WeiboException("app key and refresh token are required"));
            return;
        }
        listener.onWeiboException(new WeiboException("no network: Weibo's token server cannot be reached"));
    }
}
