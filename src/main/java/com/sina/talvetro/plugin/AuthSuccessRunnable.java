package com.sina.talvetro.plugin;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.HashMap;

/**
 * Builds the login callback path from the token and device data and hands it, with the platform, to
 * the plugin's login handler.
 */
final class AuthSuccessRunnable implements Runnable {
    final SDKPluginSina sina;
    final Oauth2AccessToken token;

    AuthSuccessRunnable(SDKPluginSina sina, Oauth2AccessToken token) {
        this.sina = sina;
        this.token = token;
    }

    @Override
    public final void run() {
        StringBuilder sb = new StringBuilder();
        sb.append("sina_sns_callback");
        sb.append("?access_token=");
        sb.append(token.getToken());
        sb.append("&expires_in=");
        // Both expires_in and remind_in carry the stored expiry time.
        sb.append(token.getExpiresTime());
        sb.append("&remind_in=");
        sb.append(token.getExpiresTime());
        sb.append("&uid=");
        sb.append(token.getUid());
        sb.append("&channel_id=");
        sb.append(SkynetCache.get().getChannelId());
        sb.append("&consumer_key=");
        sb.append(SkynetCache.get().getConsumerKey());
        sb.append("&udid=");
        sb.append(SkynetCache.get().getOldUDID());
        sb.append("&nudid=");
        sb.append(SkynetCache.get().getNewUDID());
        sb.append("&appkey=");
        // Throws if SINA_APP_KEY is absent from the plugin map.
        sb.append(SDKPluginSina.map.get("SINA_APP_KEY").toString());
        // With no login handler set the built path is dropped.
        if (sina.loginHandler != null) {
            // the form the social login reads: the path to sign in with, and the platform
            HashMap<String, String> result = new HashMap<String, String>();
            result.put("path", sb.toString());
            result.put("login_platform", "sina");
            sina.loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result));
        }
    }
}
