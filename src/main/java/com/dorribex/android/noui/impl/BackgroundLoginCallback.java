/*
 * Listens for the result of a background account fetch and updates the plugin's shared login
 * state. A success closes the loading bar, unregisters the network receiver and records the player
 * as authorised in SkynetCache. A failure records the opposite, counts the attempt in loginState
 * and calls retryBgLogin unless the error detail says not to; an error detail that is not JSON
 * goes to the plugin's result handler instead.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class BackgroundLoginCallback implements UserLoginPlugin.AccountListener {

    final UserLoginPlugin plugin;

    BackgroundLoginCallback(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onSuccess(Account account) {
        plugin.closeLoadingBar();
        LogUtil.i("UserLoginPlugin", "account retrieved, unregister the network receiver.");
        plugin.unregisterNetworkReceiver();
        // accountRetrieved and the cached IsAuthorized flag are set together on both paths so they
        // agree.
        plugin.accountRetrieved = true;
        SkynetCache.get().put("IsAuthorized", true);
        SkynetCache.get().commit();
    }

    @Override
    public final void onError(ServerError error) {
        plugin.accountRetrieved = false;
        SkynetCache.get().put("IsAuthorized", false);
        SkynetCache.get().commit();
        plugin.closeLoadingBar();
        // loginState rises by one per failure and is not reset in this class, so the log shows a
        // running count.
        plugin.loginState++;
        LogUtil.w("UserLoginPlugin", "background login failed " + plugin.loginState + " times");

        try {
            // Examples: {"result":{"code":1}} returns with no retry; {"result":{"code":2}} or a
            // detail with no result key retries; a result object without code throws JSONException
            // and goes to the catch block without retrying.
            JSONObject json = new JSONObject(error.err_detail);
            if (json.has("result")) {
                Object result = json.get("result");
                // a result code of 1 means no retry is wanted
                if (result instanceof JSONObject && ((JSONObject) result).getInt("code") == 1) {
                    return;
                }
            }
            plugin.retryBgLogin();
        } catch (JSONException e) {
            e.printStackTrace();
            // The handler may be unset, in which case the failure is only printed.
            if (plugin.resultHandler != null) {
                PluginResult result = new PluginResult(PluginResult.Status.ERROR, error.toString());
                plugin.resultHandler.onHandlePluginResult(result);
            }
        }
    }
}
