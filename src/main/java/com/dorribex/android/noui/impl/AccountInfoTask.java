/*
 * Runs one blocking GET to account/verify_credentials and turns the parsed reply into one of three
 * outcomes. A ServerError or a null result clears plugin.accountRetrieved and stores
 * IsAuthorized=false in SkynetCache. An Account sets both to true, goes to the listener and then
 * to plugin.onAccountRetrieveSucceeded. ResponseValidator is attached as the response handler and
 * may start a token refresh on a 401. TokenRefreshCallback then reads this task's fields, through
 * that validator, to repeat the request.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.LogUtil;

import java.util.HashMap;

/** Retrieves account info from the server (account/verify_credentials) using the saved tokens. */
final class AccountInfoTask implements Runnable {

    /**
     * When true, a 401 is left to the refresh path instead of being reported to the listener;
     * TokenRefreshCallback passes false when it asks again.
     */
    final boolean allowRetry;
    final UserLoginPlugin.AccountListener callback;
    final boolean initFlag;
    final UserLoginPlugin plugin;

    AccountInfoTask(UserLoginPlugin plugin, boolean init, boolean shouldRetry, UserLoginPlugin.AccountListener accountListener) {
        this.plugin = plugin;
        initFlag = init;
        allowRetry = shouldRetry;
        callback= accountListener;
    }

    @Override
    public final void run() {
        // 无论登录验证的结果如何，都需要发出 log 统计
        plugin.dlogCustomTrack("login");
        // init is sent as "1" or "0" from initFlag; sdk_version and sign_version are fixed
        // strings.
        HashMap _args = new HashMap();
        _args.put("sdk_version", "2.0");
        _args.put("game_version", DeviceInfo.getAppVersion(plugin.context));
        _args.put("channel_id", SkynetCache.get().getChannelId());
        _args.put("init", initFlag ? "1" : "0");
        _args.put("sign_version", "0");
        ResponseValidator _validator = new ResponseValidator(this);
        // The same flag value 257 is passed to both buildUrl and setFlags.
        String _url = ApiClient.RequestBuilder.buildUrl("account/verify_credentials", 257);
        ApiClient.RequestBuilder _builder = new ApiClient.RequestBuilder();
        _builder.setMethod("GET");
        _builder.setFlags(257);
        _builder.setTimeout(15000L);
        _builder.setUrl(_url);
        _builder.setParams(_args);
        _builder.setResponseHandler(_validator);
        // The call runs synchronously on the calling thread, and its statusCode is read again
        // below.
        HttpCall _call = _builder.build().execute(ApiClient.getHttpClient());
        ResponseWrapper _wrapper = new ResponseWrapper(_call);
        Object _resultObj = _wrapper.parseObject(Account.class);

        if (_resultObj instanceof ServerError) {
            plugin.accountRetrieved = false;
            // Each put is followed by commit, and the flag is written before any listener is
            // called.
            SkynetCache.get().put("IsAuthorized", false);
            SkynetCache.get().commit();
            // A 401 with retry allowed is handled by the token refresh in ResponseValidator
            if (!(_call.statusCode == 401 && allowRetry)) {
                if(callback != null) {
                	LogUtil.d("UserLoginPlugin","getAccountInfo servererror");
                    ServerError _error = (ServerError)_resultObj;
                    // Reaching here with 401 means retry was off, so the server's detail is
                    // replaced by the plugin's server_error string; other statuses keep the
                    // server's own detail.
                    if(_call.statusCode == 401) {
                        _error.err_detail = plugin.getString("server_error");
                    }
                    callback.onError(_error);
                }
            }
        } else if (_resultObj == null) {
        	LogUtil.d("UserLoginPlugin","getAccountInfo object is null");
            plugin.accountRetrieved = false;
            SkynetCache.get().put("IsAuthorized", false);
            SkynetCache.get().commit();
            LogUtil.e("UserLoginPlugin", "返回verify_credentials为空");
            if(callback!=null){
            // A null parse result becomes a new ServerError, so the listener gets onError rather
            // than a null.
            ServerError _errObj=new ServerError();
            _errObj.err_detail=plugin.getString("server_error");
            callback.onError(_errObj);
            }
        } else {
            plugin.accountRetrieved = true;
            SkynetCache.get().put("IsAuthorized", true);
            SkynetCache.get().commit();
            Account _account = (Account)_resultObj;
            if (callback != null) {
                callback.onSuccess(_account);
            }
            // The plugin hook runs after the listener and also runs when no listener was given.
            plugin.onAccountRetrieveSucceeded(_account);
        }
    }
}
