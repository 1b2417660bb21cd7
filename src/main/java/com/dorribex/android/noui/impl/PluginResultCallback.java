/*
 * Turns a ResponseCallback outcome into a PluginResult: a String body becomes OK with that text,
 * and any other body or a server failure becomes ERROR.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

final class PluginResultCallback implements ResponseCallback {

    final UserLoginPlugin plugin;
    /**
     * Called with no null check, so the constructor must get a non-null handler.
     */
    final PluginResultHandler resultHandler;

    PluginResultCallback(UserLoginPlugin userLoginPlugin, PluginResultHandler pluginResult) {
        plugin = userLoginPlugin;
        resultHandler = pluginResult;
    }

    @Override
    public final void onSuccess(Object tokenStr) {
        // A null body is not a String, so it is reported as ERROR.
        if (tokenStr instanceof String) {
            resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, (String)tokenStr));
        } else {
			LogUtil.e("UserLoginPlugin", "返回数据有误");
			resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }

    @Override
    public final void onFail(ServerError error) {
    	LogUtil.e("UserLoginPlugin","返回数据有误"+error.toString());
    	// Only err_detail is passed on; other bind and token callbacks send error.toString().
    	resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
    }
}
