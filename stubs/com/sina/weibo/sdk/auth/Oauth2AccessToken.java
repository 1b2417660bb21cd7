// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a Weibo access token with its user id, refresh
// token and absolute expiry time (ms since the epoch).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String token = "";
    private String uid = "";
    private String refreshToken = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    /** Reads access_token, uid, refresh_token and expires_in (seconds from now) from a sign-in reply. */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.setToken(values.getString("access_token"));
        accessToken.setUid(values.getString("uid"));
        accessToken.setRefreshToken(values.getString("refresh_token"));
        accessToken.setExpiresIn(values.getString("expires_in"));
        return accessToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /** Sets the expiry to now plus the given number of seconds; an empty or bad value leaves it. */
    public void setExpiresIn(String expiresIn) {
        if (TextUtils.isEmpty(expiresIn)) {
            return;
        }
        try {
            long seconds = Long.parseLong(expiresIn.trim());
            if (seconds > 0) {
                expiresTime = System.currentTimeMillis() + seconds * 1000L;
            }
        } catch (NumberFormatException e) {
            // not a number of seconds: the expiry stays as it was
        }
    }

    /** True for a non-empty token whose expiry is still ahead. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime != 0
                && System.currentTimeMillis() < expiresTime;
    }
}
