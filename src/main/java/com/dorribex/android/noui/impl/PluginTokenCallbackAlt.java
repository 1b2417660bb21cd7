package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

import org.json.JSONObject;

final class PluginTokenCallbackAlt implements ResponseCallback {

    final UserLoginPlugin.TokenCallbackHolderAlt wrapper;

    PluginTokenCallbackAlt(UserLoginPlugin.TokenCallbackHolderAlt wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Same parsing as PluginTokenCallback, but reads the holder of type TokenCallbackHolderAlt.
     */
    @Override
    public final void onSuccess(Object result) {
         try {
                JSONObject obj = new JSONObject(result.toString());
                JSONObject objData = obj.getJSONObject("result");
                // A malformed body is caught and only printed; neither success nor failure reaches
                // the result handler.
                wrapper.plugin.onModulePluginSuccessAction(objData.getString("token_key"),objData.getString("token_secret"),0);
            } catch (Exception e) {
              e.printStackTrace();
            }
       
    }

    @Override
    public final void onFail(ServerError error) {
        // The failure goes to the holder's own resultHandler, which may be null.
        if (wrapper.resultHandler != null){
        	wrapper.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,error.toString())); 
        }
    }
}
