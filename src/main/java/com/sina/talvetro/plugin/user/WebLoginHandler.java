/*
 * Handles the login URL fetched for SinaUserPlugin.login. On success it replaces plugin.dialog
 * with a LoginDialog2 on that URL, wired to an AccessTokenParser that reads the token from the
 * dialog's data and to a WebLoginCancelListener for cancel. On failure it posts LoginErrorTask
 * with an ERROR result carrying extra_info, which dismisses any current dialog first.
 */
package com.sina.talvetro.plugin.user;

import com.s1.lib.plugin.PluginResult;
import com.sina.talvetro.plugin.SDKPluginSina;

import java.util.HashMap;

final class WebLoginHandler implements SinaUserPlugin.LoginResultCallback<String> {
    WebLoginHandler(SinaUserPlugin paramSinaUserPlugin){
    plugin=paramSinaUserPlugin;
    }

    final SinaUserPlugin plugin;
    @Override
    public final void onLoginResult(boolean isSuccess, String message, String url) {
        if (isSuccess) {
            // The URL comes from SocialLoginCallback, which only passes true when the URL is
            // non-empty.
            plugin.dialog = plugin.new LoginDialog2(plugin.activity, (String) url, new AccessTokenParser(this));
            plugin.dialog.setOnCancelListener(new WebLoginCancelListener(this));
            plugin.dialog.show();
        } else {
            HashMap<String, Object> extra = new HashMap<String, Object>();
            extra.put("extra_info", plugin.extraInfo);
            PluginResult result = new PluginResult(PluginResult.Status.ERROR, extra);
            SDKPluginSina.getInstance().post(new LoginErrorTask(this, result));
        }
    }

    /**
     * Same two branches as onLoginResult, driven only by the flag and the URL.
     */
    private void handleLoginResult(boolean success, String url) {
        if (success) {
            plugin.dialog = plugin.new LoginDialog2(plugin.activity, url,
                    new AccessTokenParser(this));
            plugin.dialog.setOnCancelListener(new WebLoginCancelListener(this));
            plugin.dialog.show();
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("extra_info", plugin.extraInfo);
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.ERROR, map);
            SDKPluginSina.getInstance().post(
                    new LoginErrorTask(this, pluginResult));
        }
    }
}
