// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): QQ sign-in and share. Here there is no
// QQ client and no network: login and shareToQQ hand the listener an error and start nothing. The
// session set from a stored token (setAccessToken, setOpenId) is kept and answered from. Results
// that reach onActivityResultData are read from the returned intent: RESULT_CANCELED is a cancel,
// the extra "qq_response" (JSON text) a completed reply, anything else an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String TAG = "Tencent";

    private final String appId;
    private String accessToken;
    private long expiresAt;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra("qq_response");
        if (response == null) {
            listener.onError(new UiError(-6, "no reply", "request " + requestCode + " returned no reply"));
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad reply", e.getMessage()));
        }
        return true;
    }

    /** Answers -1: no sign-in could be started. */
    public int login(Activity activity, String scope, IUiListener listener) {
        Log.w(TAG, "login " + appId + ": QQ is not installed and there is no network");
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ is not installed", "no QQ client and no network for web sign-in"));
        }
        return -1;
    }

    public void logout(Context context) {
        accessToken = null;
        expiresAt = 0;
        openId = null;
    }

    /** True while a token is set and its lifetime has not run out. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresAt;
    }

    public QQToken getQQToken() {
        // Only the open id goes into the token here; the SDK's token also carries the app id and
        // access token.
        return new QQToken(openId);
    }

    /** expiresIn is the token's lifetime in seconds from now; a bad value leaves it expired. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        expiresAt = 0;
        try {
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn.trim()) * 1000L;
        } catch (RuntimeException e) {
            // null or not a number of seconds
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.w(TAG, "shareToQQ " + appId + ": QQ is not installed");
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ is not installed", "no QQ client to share through"));
        }
    }
}
