package com.sina.talvetro.plugin;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Builds the login callback query string from the token and device data and hands it to the
 * plugin's login handler.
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
        sb.append(SkynetCache.get().getChannelId());
        sb.append("&udid=");
        sb.append(SkynetCache.get().getOldUDID());
        sb.append("&nudid=");
        sb.append(SkynetCache.get().getNewUDID());
        sb.append("&appkey=");
        // Throws if SINA_APP_KEY is absent from the plugin map.
        sb.append(SDKPluginSina.map.get("SINA_APP_KEY").toString());
        // With no login handler set the built string is dropped.
        if (sina.loginHandler != null) {
            sina.loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, sb.toString()));
        }
    }
}
