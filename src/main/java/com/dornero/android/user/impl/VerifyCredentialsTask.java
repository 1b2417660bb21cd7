/*
 * Checks the saved credentials against account/verify_credentials and records the outcome in both
 * plugin.authorized and the IsAuthorized cache entry. The GET request carries the SDK and game
 * version, channel id and init flag, and runs on the calling thread with a 30 second timeout. The
 * reply ends in one of three ways: a ServerError, a null result, or an Account, which goes to the
 * callback before plugin.onAccountRetrieveSucceeded.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.http.HttpCall;
import com.dornero.android.user.bean.Account;

import java.util.HashMap;

final class VerifyCredentialsTask implements Runnable {

    VerifyCredentialsTask(UserPlugin plugin, boolean isLogin, boolean allowRetry, UserPlugin.LoginCallback callback) {
        this.plugin = plugin;
        this.init = isLogin;
        this.allowRetry = allowRetry;
        this.callback = callback;
    }

    @Override
    public final void run() {
        HashMap params = new HashMap();
        params.put("sdk_version", "2.0");
        params.put("game_version", DeviceInfo.getVersionName(plugin.getApplicationContext()));
        params.put("channel_id", SkynetCache.get().getChannelId());
        // init is sent as the string "1" or "0"; TokenRefreshCallback reuses the same flag when it
        // reloads the account.
        params.put("init", init ? "1" : "0");

        new AuthRetryPolicy(this);
        String url = ApiClient.RequestBuilder.buildUrl("account/verify_credentials", 257);
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        builder.method("GET");
        builder.mask(257);
        builder.timeout(30000L);
        builder.url(url);
        builder.params(params);
        HttpCall call = builder.build().execute(ApiClient.getHttpClient());
        Object retObj = new ResponseWrapper(call).parseObject(Account.class);
        if (retObj instanceof ServerError) {
            plugin.authorized = false;
            SkynetCache.get().put("IsAuthorized", false);

            // 401且允许重试时不调用回调
            if(call.statusCode != 401 || !allowRetry) {
                ServerError err = (ServerError) retObj;

                // A 401 reaches this point only when retries are off, so the expired-token text
                // replaces the server detail; for example a 401 with allowRetry false reports
                // string_token_over_time_againt, while a 500 keeps its own detail.
                if(call.statusCode == 401) {
                    err.err_detail = plugin.getString("string_token_over_time_againt");
                }

                if (callback != null) {
                    callback.onLoginFailed(err);
                }
            }

            return;
        }
        // 返回不正确的结果
        if (retObj == null) {
            plugin.authorized = false;
            SkynetCache.get().put("IsAuthorized", false);
            Log.e("UserPlugin", "返回verify_credentials为空");

            if (callback != null) {
                // A new ServerError is built because there is no server error to forward; only its
                // detail is set.
                ServerError serverError = new ServerError();
                serverError.err_detail = plugin.getString("string_login_error");
                callback.onLoginFailed(serverError);
            }
            return;
        }

        plugin.authorized = true;
        SkynetCache.get().put("IsAuthorized", true);

        Account account = (Account) retObj;

        if (callback != null) {
            callback.onLoginSucceeded(account);
        }

        // Runs after the callback and whether or not a callback is set.
        plugin.onAccountRetrieveSucceeded(account);
    }

    final UserPlugin plugin;
    final boolean init;
    final boolean allowRetry;
    final UserPlugin.LoginCallback callback;

}
