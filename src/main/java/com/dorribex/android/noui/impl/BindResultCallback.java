/*
 * Handles the server reply to an account bind. The success body is parsed as JSON, and the
 * token_key and token_secret inside its "result" object go to plugin.onModulePluginSuccessAction.
 * A server failure is reported as ERROR to the plugin's result handler.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.utils.LogUtil;

import org.json.JSONObject;

final class BindResultCallback implements ResponseCallback {

    final UserLoginPlugin plugin;

    BindResultCallback(UserLoginPlugin plugin) { 
        this.plugin = plugin;
    }

    @Override
    public final void onSuccess(Object result) {
        LogUtil.d("UserLoginPlugin", "绑定成功：" + String.valueOf(result));
        try {
            // The result is stringified first, so a null result becomes the text "null" and fails
            // to parse here.
            JSONObject obj = new JSONObject(String.valueOf(result));
            JSONObject objData = obj.getJSONObject("result");
            // getString throws if either key is missing, which lands in the catch below.
            plugin.onModulePluginSuccessAction(objData.getString("token_key"),objData.getString("token_secret"),0);
         	
        } catch (Exception e) {
        // A parse failure is printed and reported to the result handler.
        e.printStackTrace();
        if (plugin.resultHandler != null){
            plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,e.toString()));
        }
        }
    }

    @Override
    public final void onFail(ServerError error) {
        LogUtil.d("UserLoginPlugin", "绑定失败：" + error.toString());
		// The message is error.toString(), not err_detail, and nothing is sent when no handler is
		// set.
		if (plugin.resultHandler != null){
			plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,error.toString())); 
		}
    }
}
