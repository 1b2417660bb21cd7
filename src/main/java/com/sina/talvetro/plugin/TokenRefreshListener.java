/*
 * Handles the Weibo token-refresh response. When the response has an access_token, it copies the
 * new token, refresh token, expiry and uid into the plugin's shared accessToken. It then replaces
 * the stored copy, records platform and open_id in SkynetCache and reports success to the
 * callback. A response without an access_token, or a request exception, sends the user back to the
 * full authorization view. A JSON parse error is reported to the callback instead.
 */
package com.sina.talvetro.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.LogUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenRefreshListener implements RequestListener {
    final SDKPluginSina sina;
    final Activity activity;
    final SDKPluginSina.SinaAuthListener callback;

    TokenRefreshListener(SDKPluginSina sina, Activity activity, SDKPluginSina.SinaAuthListener callback) {
        this.sina = sina;
        this.activity = activity;
        this.callback = callback;
    }
    
    @Override
    public final void onWeiboException(WeiboException arg0) {
        arg0.printStackTrace();
        // A failed refresh is not reported as an error; it starts a fresh authorization through
        // openSinaAuthView.
        sina.openSinaAuthView(activity);
    }

    @Override
    public final void onComplete(String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            if (jsonObject.has("access_token")) {
                String token = null;
                // The plugin's token object is created if absent and then updated in place, so
                // other holders of that object see the new values.
                if (sina.accessToken == null) {
                    sina.accessToken = new Oauth2AccessToken();
                }
                token = jsonObject.getString("access_token");
                sina.accessToken.setToken(token);
                // getString and getLong throw JSONException when refresh_token, expires_in or uid
                // is missing. Fields set before the failure stay changed, and the catch below
                // reports an error.
                sina.accessToken.setRefreshToken(jsonObject.getString("refresh_token"));
                long l1 = jsonObject.getLong("expires_in");
                sina.accessToken.setExpiresTime(l1);
                // expires_in is written both as the expiry time and as the expires-in string, from
                // the same JSON value.
                sina.accessToken.setExpiresIn(String.valueOf(jsonObject.getLong("expires_in")));
                sina.accessToken.setUid(jsonObject.getString("uid"));
                
                // Clearing before saving leaves the file with only the refreshed token's four
                // keys.
                SinaTokenStore.clear(activity);
                SinaTokenStore.save(activity, sina.accessToken);
                
                LogUtil.d(SDKPluginSina.TAG, "refreshTokenRequest onComplete");
                // The platform and open_id are recorded only for a non-empty token, but the
                // callback below runs either way.
                if (!TextUtils.isEmpty(token)) {
                    SkynetCache.get().put("platform", "sina");
                    SkynetCache.get().put("open_id", token);
                    SkynetCache.get().commit();
                }
                callback.onAuthSuccess(sina.accessToken);
            } else {
                LogUtil.d(SDKPluginSina.TAG, "refreshTokenRequest onComplete sinaResp.has access_token");
                sina.openSinaAuthView(activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onAuthError(e.getMessage());
        }
    }

}
