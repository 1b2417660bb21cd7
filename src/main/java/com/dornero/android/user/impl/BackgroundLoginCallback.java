/*
 * Finishes a background login for the plugin. On success it stores the account, records the last
 * user, builds the plugin's User record and a JSON result with name and id, then delivers that
 * result to the one-shot background handler and to each queued pending handler before dropping
 * them. On failure it clears authorization, counts the attempt, sends an error result to the
 * pending handlers, and uses the server's error detail to decide whether to retry. Both paths
 * close the loading bar and report the login process as no longer running.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.dsstate.track.DsStateAPI;
import com.google.gson.JsonObject;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.user.bean.Account;
import com.dornero.android.user.bean.Player;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used in retrieving user info process.
 *
 */
final class BackgroundLoginCallback implements UserPlugin.LoginCallback {

    final UserPlugin p;

    BackgroundLoginCallback(UserPlugin up) {
        p = up;
    }

    @Override
    public final void onLoginSucceeded(Account acc) {
        p.closeLoadingBar();

        // The account is stored before the log line below, which reads p.account.game.id.
        p.account = acc;
        Player player = acc.player;
        p.userHelper.saveLastUser(player.nickname, player.id);
        DsStateAPI.onSessionStartEvent(player.id);
        p.skynetUser = new UserPlugin.User();
        p.skynetUser.avatarUrl = player.avatar_url;
        p.skynetUser.username = player.nick_name;
        p.skynetUser.userID = player.id;

        Log.d("UserPlugin", "requestIsAuthentication uid:" + p.skynetUser.userID + "--game_id:" + p.account.game.id);

        JsonObject result = new JsonObject();
        result.addProperty("user_name", player.nick_name);
        result.addProperty("user_id", player.id);

        PluginResult pr = new PluginResult(PluginResult.Status.OK, result);
        // The background handler receives the result once and is then cleared, so a later login
        // does not report to it again.
        if (p.backgroundLoginHandler != null) {
            p.backgroundLoginHandler.onHandlePluginResult(pr);
            p.backgroundLoginHandler = null;
        }

        if (p.pendingHandlers != null) {
            for (PluginResultHandler h : p.pendingHandlers) {
                h.onHandlePluginResult(pr);
            }

            p.pendingHandlers.clear();
            // The list is set to null, not just emptied, because the null checks on both paths are
            // what decide whether any handlers are waiting.
            p.pendingHandlers = null;
        }

        Log.i("UserPlugin", "account retrieved, unregister the network receiver.");
        p.unregisterReceiver();

        p.notifyLoginProcessStatus(false);
        // The authorized flag and the cached IsAuthorized value are set together on every path, so
        // the two always agree.
        p.authorized = true;
        SkynetCache.get().put("IsAuthorized", true);
    }

    @Override
    public final void onLoginFailed(ServerError err) {
        p.authorized = false;
        SkynetCache.get().put("IsAuthorized", false);
        p.closeLoadingBar();

        // Counts failed background attempts; this class only increments it and never resets it.
        p.pendingLoginMode++;
        Log.w("UserPlugin", "background login failed " + p.pendingLoginMode + " times");

        if (p.pendingHandlers != null) {
            Log.d("UserPlugin", p.pendingHandlers.size() + " background handlers depended on");
            for (PluginResultHandler h : p.pendingHandlers) {
                h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, err.toString()));
            }
            p.pendingHandlers.clear();
            p.pendingHandlers = null;
        }

        p.notifyLoginProcessStatus(false);
        // Retries unless the error detail holds a "result" object whose code is 1. Detail that is
        // not JSON, or an object without "code", throws and still retries.
        try {
            // For example, detail {"result":{"code":1}} returns without a retry, while
            // {"result":{"code":2}} or {"result":"x"} reaches retryBgLogin.
            JSONObject obj = new JSONObject(err.err_detail);
            if (obj.has("result")) {
                Object res = obj.get("result");
                if (res instanceof JSONObject) {
                    JSONObject jobj = (JSONObject)res;
                    int code = jobj.getInt("code");
                    if (code == 1) {
                        return;
                    }
                }
            }
            p.retryBgLogin();
        } catch (JSONException e) {
            e.printStackTrace();
            p.retryBgLogin();
        }

    }
}
