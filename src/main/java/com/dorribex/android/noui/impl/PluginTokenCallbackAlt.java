/*
 * Same token handling as PluginTokenCallback: the "result" object's token_key and token_secret go
 * to plugin.onModulePluginSuccessAction with 0 as the third argument. Exceptions and server
 * failures become ERROR results for a result handler that may be null.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import org.json.JSONObject;

final class PluginTokenCallbackAlt implements ResponseCallback {

    final UserLoginPlugin plugin;
    /**
     * Checked before each report, so a null handler silences errors.
     */
    final PluginResultHandler resultHandler;

    PluginTokenCallbackAlt(UserLoginPlugin plugin, PluginResultHandler resultHandler) {
        this.plugin = plugin;
        this.resultHandler = resultHandler;
    }

    /**
     * Same parsing as PluginTokenCallback, for the QQ login with the local record.
     */
    @Override
    public final void onSuccess(Object result) {
         try {
                // A null result throws NullPointerException here, which the catch reports as well.
                JSONObject obj = new JSONObject(result.toString());
                JSONObject objData = obj.getJSONObject("result");
                // A malformed body is caught, printed and reported to the result handler as an
                // error.
                plugin.onModulePluginSuccessAction(objData.getString("token_key"),objData.getString("token_secret"),0);
            } catch (Exception e) {
              e.printStackTrace();
              if (resultHandler != null){
              	resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,e.toString()));
              }
            }
       
    }

    @Override
    public final void onFail(ServerError error) {
        // Server failures are reported with error.toString() as the message.
        if (resultHandler != null){
        	resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,error.toString())); 
        }
    }
}
