/*
 * Asks the server for the player's certification state and routes the answer to a dialog, a login
 * callback or a result handler. run POSTs uid, game id and nickname to card/get_certification and
 * reads the reply as JSON. For a player with a password and errorcode "103",
 * ShowCertificationDialogTask is posted to plugin.mainHandler. Otherwise the reply goes to
 * returnLoginCallBack or to the handler as OK, depending on returnResult. A reply that fails JSON
 * parsing is routed by network availability. The helper tasks read this task's fields.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.google.gson.JsonObject;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.DeviceInfo;

import java.util.HashMap;

import org.json.JSONObject;

final class CertificationTask implements Runnable {
    final UserPlugin plugin;
    final String uid;
    final String gameId;
    final String nickName;
    /**
     * Read by the helper tasks and passed on to returnLoginCallBack or to the dialog.
     */
    final JsonObject extraInfo;
    /**
     * When true, a non-dialog answer goes to handler as OK; when false, it goes through
     * returnLoginCallBack.
     */
    final boolean returnResult;
    final PluginResultHandler handler;

    CertificationTask(UserPlugin userplugin, String s, String s1, String s2, JsonObject jsonobject, boolean flag,
                      PluginResultHandler pluginresulthandler) {
        plugin = userplugin;
        uid = s;
        gameId = s1;
        nickName = s2;
        extraInfo = jsonobject;
        returnResult = flag;
        handler = pluginresulthandler;
    }

    public final void run() {
        Object obj;
        HashMap hashmap;
        String s;
        hashmap = new HashMap();
        hashmap.put("uid", uid);
        hashmap.put("game_id", gameId);
        hashmap.put("nick_name", nickName);
        Log.d("UserPlugin", (new StringBuilder("uid:")).append(uid).append("gid :").append(gameId).toString());
        s = (new StringBuilder()).append(SkynetConfig.SKYNET_FEED_URL).append("card/get_certification").toString();
        Log.d("UserPlugin", (new StringBuilder("get_certification url:")).append(s).toString());
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        builder.setMethod("POST");
        builder.setFlags(257);
        builder.setTimeout(30000L);
        builder.setUrl(s);
        builder.setParams(hashmap);
        HttpCall httpcall = builder.build().execute(ApiClient.getHttpClient());
        // A null class is passed, so the parsed reply is used as it comes; only its string form is
        // read below.
        obj = new ResponseWrapper(httpcall).parseObject((Class) null);
        Log.d("UserPlugin", (new StringBuilder("get_certification respon:")).append(obj.toString()).toString());
        try {
            JSONObject jsonobject = new JSONObject(obj.toString());
            Log.e("UserPlugin", (new StringBuilder("get_certification respon:")).append(jsonobject.toString()).toString());
            // getString throws if errorcode is absent, which sends control to the catch block. A
            // player without a password always takes the else branch, whatever the code.
            if (plugin.currentPlayer.has_password && jsonobject.getString("errorcode").equals("103")) {
                String s1 = jsonobject.getString("url");
                // The url value is only tested here. The dialog is built from this task's uid,
                // game id, extras and handler.
                if (s1 != null)
                    plugin.mainHandler.post(new ShowCertificationDialogTask(this));
            } else {
                // The reply object goes unchanged to returnLoginCallBack with code 1 through
                // plugin.post.
                if (!returnResult)
                    plugin.post(new ReturnLoginCallbackTask(this, obj));
                else
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
            }
        } catch (Exception e) {
            // Offline, only a ServerError reply with a non-null handler produces an ERROR result
            // carrying its text; other offline cases report nothing.
            if (!DeviceInfo.isNetworkAvailable(plugin.mActivity)) {
                if (obj instanceof ServerError) {
                    ServerError servererror = (ServerError) obj;
                    obj = servererror;
                    if (handler != null) {
                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, servererror.toString()));
                    }
                }
            } else {
                // Online, a reply that could not be parsed is still handed to returnLoginCallBack,
                // with the same code 1 as the success path.
                plugin.post(new ReturnLoginCallbackErrorTask(this, obj));
            }
        }
    }
}
