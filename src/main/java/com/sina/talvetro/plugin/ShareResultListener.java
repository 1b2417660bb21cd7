/*
 * Reads a share server response and reports OK or ERROR to a PluginResultHandler. A share counts
 * as successful only when the JSON holds a nested result.success value of true.
 */
package com.sina.talvetro.plugin;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import org.json.JSONObject;

final class ShareResultListener implements ResponseCallback {
    final Share share;
    final PluginResultHandler handler;
    
    ShareResultListener(Share share, PluginResultHandler handler) {
        this.share = share;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(Object result) {
        // The response is expected to be a String; this cast is outside the try block below.
        String resultStr = (String) result;
        boolean success = false;
        // Example: {"result":{"success":true}} gives OK. A missing "result", a missing or
        // non-boolean "success" or malformed JSON all throw, which leaves success false.
        try {
            JSONObject tmpJson = new JSONObject(resultStr);
            success = tmpJson.getJSONObject("result").getBoolean("success");
        } catch (Exception e) {
            success = false;
        }
        
        if(success) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
        } else {
            // Every case that is not success, parse failures included, is reported with the same
            // "json error" message.
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "json error"));
        }
    }

    @Override
    public final void onFail(ServerError error) {
        // Transport or server failures arrive here instead of onSuccess and carry the
        // ServerError's text.
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));        
    }
}
