/*
 * Turns SinaAuthListener events into results for a PluginResultHandler. Error and cancel are
 * reported straight to the handler, while success sends the token to the plugin's
 * generateLedouUser.
 */
package com.sina.talvetro.plugin;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

final class AuthCallbackAdapter implements SDKPluginSina.SinaAuthListener {
    final SDKPluginSina sina;
    final PluginResultHandler handler;

    AuthCallbackAdapter(SDKPluginSina sina, PluginResultHandler handler) {
        this.sina = sina;
        this.handler = handler;
    }
    
    @Override
    public final void onAuthError(String err) {
        // The error text is passed through unchanged as the result message.
        this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, err));
    }

    @Override
    public final void onAuthSuccess(Oauth2AccessToken token) {
        // The handler is not called here; the success result is left to sina.generateLedouUser.
        sina.generateLedouUser(token);
    }

    @Override
    public final void onAuthCancel() {
        this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
    }
}
