/*
 * Fetches the current account's basic info with a GET request and reports the outcome to a login
 * callback and to the plugin. run builds query parameters from the SDK version, the game version,
 * the cache's channel id and the init flag, then sends them with a 15-second timeout. It parses
 * the reply into an Account. A server error goes to onLoginFailed, unless it is a 401 and retry is
 * allowed. A parsed account goes first to the callback and then to
 * plugin.onAccountRetrieveSucceeded.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.DeviceInfo;
import com.dornero.android.user.bean.Account;

import java.util.HashMap;

final class AccountInfoTask implements Runnable {
    final UserPlugin plugin;
    /**
     * Sent as the "init" parameter: "1" when true, "0" when false.
     */
    final boolean isInit;
    /**
     * When true, a 401 reply reaches no callback at all; any other error status is still reported.
     */
    final boolean allowRetry;
    /**
     * May be null; every use checks it, so a null callback only silences the reports.
     */
    final UserPlugin.LoginCallback callback;

    AccountInfoTask(UserPlugin userplugin, boolean flag,
                    boolean flag1, UserPlugin.LoginCallback loginCallback) {
        plugin = userplugin;
        isInit = flag;
        allowRetry = flag1;
        callback = loginCallback;
    }

    public final void run() {
        Object obj;
        HashMap hashmap;
        hashmap = new HashMap();
        hashmap.put("sdk_version", "2.0");
        hashmap.put("game_version", DeviceInfo.getVersionName(plugin.getApplicationContext()));
        hashmap.put("channel_id", SkynetCache.get().getChannelId());
        String s;
        Object obj1;
        if(isInit)
            s = "1";
        else
            s = "0";
        hashmap.put("init", s);
        // The value 257 given here is the same one passed to setFlags below.
        s = ApiClient.RequestBuilder.buildUrl("account/basic_info", 257);
        obj1 = new ApiClient.RequestBuilder();
        ((ApiClient.RequestBuilder) (obj1)).setMethod("GET");
        ((ApiClient.RequestBuilder) (obj1)).setFlags(257);
        ((ApiClient.RequestBuilder) (obj1)).setTimeout(15000L);
        ((ApiClient.RequestBuilder) (obj1)).setUrl(s);
        ((ApiClient.RequestBuilder) (obj1)).setParams(hashmap);
        obj1 = ((ApiClient.RequestBuilder) (obj1)).build().execute(ApiClient.getHttpClient());
        obj = new ResponseWrapper(((HttpCall) (obj1)));
        // parseObject yields a ServerError, an Account or null, and the three branches below cover
        // each case.
        obj = ((ResponseWrapper) (obj)).parseObject(Account.class);
        if(obj instanceof ServerError){
            ServerError servererror = (ServerError)obj;
            // a 401 with retry allowed is left to the caller's retry
            if(((HttpCall) (obj1)).statusCode != 401 || !allowRetry) {
                if(callback != null) {
                    // Only for a 401, the server's detail is replaced by the plugin's
                    // string_token_over_time_againt resource.
                    if(((HttpCall) (obj1)).statusCode == 401)
                        servererror.err_detail = plugin.getString("string_token_over_time_againt");
                    callback.onLoginFailed(servererror);
                }

            }
        }
        else{
            // This is stamped for every non-error reply, null included, before the null check; the
            // log shows the gap since guestLoginTime in milliseconds.
            plugin.lastGuestLoginTime = System.currentTimeMillis();
            Log.e("UserPlugin", (new StringBuilder("游客登录的耗时:")).append(plugin.lastGuestLoginTime - plugin.guestLoginTime).append("毫秒").toString());
            if(obj != null){
                obj1 = (Account)obj;
                if(callback != null)
                    callback.onLoginSucceeded(((Account) (obj1)));
                plugin.onAccountRetrieveSucceeded(((Account) (obj1)));
            } else {
                // A null body counts as a failure: the callback gets a fresh ServerError carrying
                // string_login_error, and plugin.onAccountRetrieveSucceeded is not called.
                Log.e("UserPlugin", "返回verify_credentials为空");
                if(callback != null){
                    obj1 = new ServerError();
                    ((ServerError) (obj1)).err_detail = plugin.getString("string_login_error");
                    callback.onLoginFailed(((ServerError) (obj1)));
                }
            }
        }
    }
}
