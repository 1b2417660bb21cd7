/*
 * Handles the result of fetching a login URL for the flow started by
 * SinaUserPlugin.requestLoginPage. On success it opens a LoginDialog2 on the URL. That dialog's
 * data goes to WebRedirectHandler, which stores any token and exchanges the data through
 * FetchTokenTask, and its cancel goes to CancelResultListener. On failure it posts
 * ServerLoginErrorTask with an ERROR result carrying extra_info.
 */
package com.sina.talvetro.plugin.user;

import com.s1.lib.plugin.PluginResult;
import com.sina.talvetro.plugin.SDKPluginSina;

import java.util.HashMap;

final class ServerLoginHandler implements SinaUserPlugin.LoginResultCallback<String> {
    ServerLoginHandler(SinaUserPlugin paramSinaUserPlugin){
    plugin=paramSinaUserPlugin;
    }

    final SinaUserPlugin plugin;
    @Override
    public final void onLoginResult(boolean isSuccess, String message, String url) {
        if (isSuccess) {
            // Assigning plugin.dialog lets the posted result tasks find this dialog and dismiss it
            // later.
            plugin.dialog = plugin.new LoginDialog2(plugin.activity, (String) url, new WebRedirectHandler(plugin));
            plugin.dialog.setOnCancelListener(new CancelResultListener(plugin));
            plugin.dialog.show();
        } else {
            HashMap<String, Object> extra = new HashMap<String, Object>();
            extra.put("extra_info", plugin.extraInfo);

            PluginResult result = new PluginResult(PluginResult.Status.ERROR, extra);
            SDKPluginSina.getInstance().post(new ServerLoginErrorTask(this, result));
        }
    }

    /**
     * Same two branches as onLoginResult, driven only by the success flag and the URL.
     */
    private void handleLoginResult(boolean success, String url) {
        if (success) {
            plugin.dialog = plugin.new LoginDialog2(plugin.activity, url,
                    new WebRedirectHandler(plugin));
            plugin.dialog.setOnCancelListener(new CancelResultListener(
                    plugin));
            plugin.dialog.show();
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("extra_info", plugin.extraInfo);
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.ERROR, map);
            SDKPluginSina.getInstance().post(
                    new ServerLoginErrorTask(this, pluginResult));
        }
    }
}
