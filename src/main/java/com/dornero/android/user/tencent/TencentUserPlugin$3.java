/*
 * Wraps the caller's handler for the result of the QQ SDK login. An OK result goes on to
 * loginByTencent only if the static tencentSession is already set. Any other outcome closes the
 * optional loading bar and forwards the original result unchanged.
 */
package com.dornero.android.user.tencent;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

class TencentUserPlugin$3
        implements PluginResultHandler {
    final TencentUserPlugin plugin;
    final PluginResultHandler handler;

    TencentUserPlugin$3(TencentUserPlugin paramQQPlugin, PluginResultHandler paramCallbackContext) {
        plugin = paramQQPlugin;
        handler = paramCallbackContext;
    }

    @Override
    public void onHandlePluginResult(PluginResult paramPluginResult) {
        LogUtil.d("QQSharePlugin", "login result:" + paramPluginResult.toString());
        if ((paramPluginResult.getStatus() == PluginResult.Status.OK) && (TencentUserPlugin.tencentSession != null)) {
            LogUtil.d("QQSharePlugin", "login success");
            plugin.loginByTencent(TencentUserPlugin.tencentSession, this.handler);
        } else {
            // Closes the loading bar that showLoginView opened before starting the login.
            if (plugin.userPlugin != null) {
                plugin.userPlugin.closeLoadingBar();
            }
            if (this.handler != null)
                this.handler.onHandlePluginResult(paramPluginResult);
        }
    }
}
