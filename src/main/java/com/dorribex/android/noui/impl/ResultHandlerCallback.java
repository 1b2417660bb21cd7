/*
 * Same mapping as PluginResultCallback: a String body becomes an OK PluginResult carrying that
 * text, and anything else, or a server failure, becomes ERROR with err_detail.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

final class ResultHandlerCallback implements ResponseCallback {

    final UserLoginPlugin plugin;
    /**
     * Used without a null check, so a non-null handler is required.
     */
    final PluginResultHandler resultHandler;

    ResultHandlerCallback(UserLoginPlugin userLoginPlugin, PluginResultHandler pluginResult) {
        plugin = userLoginPlugin;
        resultHandler = pluginResult;
    }

    @Override
    public final void onSuccess(Object tokenStr) {
	    	// A null or non-String body, such as a parsed JSON object, takes the ERROR branch.
	    	if(tokenStr instanceof String) {
	    		resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, (String)tokenStr));
	    	}else {
				LogUtil.e("UserLoginPlugin", "返回数据有误");
				resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
	    	}
    }

    @Override
    public final void onFail(ServerError error) {
    	LogUtil.e("UserLoginPlugin","返回数据有误"+error.toString());
    	// err_detail may be null, and it is passed as-is.
    	resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
    }
}
