// Stand-in for the Weibo SDK (com.sina.weibo.sdk): signs in through the Weibo client, or its web
// page when the client is missing. Here there is neither a Weibo client nor a network, so
// authorize hands the listener an error at once and starts nothing; authorizeCallBack then has no
// sign-in of its own to finish and ignores the result.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private static final String TAG = "SsoHandler";

    private final Activity activity;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
    }

    public void authorize(WeiboAuthListener listener) {
        Log.w(TAG, "authorize from " + activity + ": Weibo is not installed and there is no network");
        if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo is not installed and there is no network"));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "authorizeCallBack " + requestCode + "/" + resultCode + ": no sign-in waiting");
    }
}
