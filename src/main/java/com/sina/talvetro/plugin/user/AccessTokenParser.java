/*
 * Reads the data that a login dialog opened by WebLoginHandler produces, takes the access token
 * out of it, stores it in the private "sns_token" preferences under "sina_token", and reports it.
 * The result is not handed to the caller directly. A PluginResult carrying the token and the
 * plugin's extraInfo is wrapped in SuccessResultTask, or in ErrorResultTask when no token is
 * present, and posted through SDKPluginSina. There the task dismisses the login dialog and then
 * calls the plugin's resultHandler. Because the token is saved, a later SinaUserPlugin.login call
 * finds it and reports it without opening the dialog.
 */
package com.sina.talvetro.plugin.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.plugin.PluginResult;
import com.sina.talvetro.plugin.SDKPluginSina;

import java.util.HashMap;

final class AccessTokenParser implements SinaUserPlugin.ResultCallback<String> {

    AccessTokenParser(WebLoginHandler paramWebLoginHandler){
    parentCallback=paramWebLoginHandler;
    }
    /**
     * Through its plugin field, the handler gives access to the activity, dialog, extraInfo and
     * resultHandler of the login that created this parser.
     */
    final WebLoginHandler parentCallback;
    @Override
    public final void onResult(String data) {
        String dataStr = (String) data;
        if (dataStr != null && dataStr.indexOf("access_token=") >= 0) {
            // Expects "access_token=" followed later by "&", e.g. "…#access_token=abc&expires=1"
            // gives "abc". Without a following "&" the token runs to the end; data without
            // "access_token=" posts ERROR.
            dataStr = dataStr.substring(dataStr.indexOf("access_token="));
            int tokenEnd = dataStr.indexOf("&");
            String token = dataStr.substring(
                    "access_token=".length(),
                    tokenEnd >= 0 ? tokenEnd : dataStr.length());
            // Uses the same file and key that SinaUserPlugin.getSavedToken reads, which is what
            // lets a later login return at once. commit writes synchronously, before the result is
            // posted.
            SharedPreferences.Editor editor = SDKPluginSina.getInstance().getApplicationContext()
                    .getSharedPreferences("sns_token", Context.MODE_PRIVATE)
                    .edit();
            editor.putString("sina_token", token);
            editor.commit();

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("access_token", token);
            // extra_info echoes the extraInfo given to login, so the caller can match the result
            // to its request. It may be null.
            map.put("extra_info", parentCallback.plugin.extraInfo);
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.OK, map);
            SDKPluginSina.getInstance().post(
                    new SuccessResultTask(this, pluginResult));
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("extra_info", parentCallback.plugin.extraInfo);
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.ERROR, map);
            SDKPluginSina.getInstance().post(
                    new ErrorResultTask(this, pluginResult));
        }
    }

    /**
     * Same store-and-report steps as onResult, but it branches on null instead of on the presence
     * of "access_token=". A non-null URL must contain "access_token=" and a later "&", because
     * both indexOf results serve directly as substring bounds.
     */
    private void handleTokenUrl(String tokenUrl) {
        if (tokenUrl != null) {
            tokenUrl = tokenUrl.substring(tokenUrl.indexOf("access_token="));
            String accessToken = tokenUrl.substring(
                    "access_token=".length(), tokenUrl.indexOf("&"));
            SharedPreferences.Editor editor = SDKPluginSina.getInstance().getApplicationContext()
                    .getSharedPreferences("sns_token", Context.MODE_PRIVATE)
                    .edit();
            editor.putString("sina_token", accessToken);
            editor.commit();

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("access_token", accessToken);
            map.put("extra_info", parentCallback.plugin.extraInfo);
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.OK, map);
            SDKPluginSina.getInstance().post(
                    new SuccessResultTask(this, pluginResult));
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("extra_info", parentCallback.plugin.extraInfo);
            PluginResult pluginResult = new PluginResult(
                    PluginResult.Status.ERROR, map);
            SDKPluginSina.getInstance().post(
                    new ErrorResultTask(this, pluginResult));
        }
    }


}
