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

/**
 * Same flow as AccountInfoTask but against account/basic_info, with no validator, so a 401 never
 * starts a token refresh.
 */
final class BasicInfoTask implements Runnable  {

    final boolean allowRetry;
    final UserLoginPlugin.AccountListener callback;
    final boolean initFlag;
    final UserLoginPlugin plugin;

    BasicInfoTask(UserLoginPlugin plugin, boolean init, boolean shouldRetry, UserLoginPlugin.AccountListener accountListener) {
        this.plugin = plugin;
        initFlag = init;
        allowRetry = shouldRetry;
        callback= accountListener;
    }

    @Override
    public final void run() {
        HashMap _args = new HashMap();
        _args.put("sdk_version", "2.0");
        _args.put("game_version", DeviceInfo.getAppVersion(plugin.context));
        _args.put("channel_id", SkynetCache.get().getChannelId());
        // Unlike the verify_credentials request, no sign_version is sent and no login log is
        // tracked.
        _args.put("init", initFlag ? "1" : "0");

        String _url = ApiClient.RequestBuilder.buildUrl("account/basic_info", 257);
        ApiClient.RequestBuilder _builder = new ApiClient.RequestBuilder();
        _builder.setMethod("GET");
        _builder.setFlags(257);
        _builder.setTimeout(15000L);
        _builder.setUrl(_url);
        _builder.setParams(_args);
        // No response handler is set, so no status code is checked before parsing.
        HttpCall _call = _builder.build().execute(ApiClient.getHttpClient());
        ResponseWrapper _wrapper = new ResponseWrapper(_call);
        Object _resultObj = _wrapper.parseObject(Account.class);

        if (_resultObj instanceof ServerError) {
            plugin.accountRetrieved = false;
            SkynetCache.get().put("IsAuthorized", false);
            SkynetCache.get().commit();
            // No refresh starts here, so a 401 reaches the listener too, whatever allowRetry says.
            if(callback != null) {
                ServerError _error = (ServerError) _resultObj;
                callback.onError(_error);
            }
        } else if (_resultObj == null) {
            plugin.accountRetrieved = false;
            SkynetCache.get().put("IsAuthorized", false);
            SkynetCache.get().commit();
            LogUtil.e("UserLoginPlugin", "返回verify_credentials为空");
            if(callback!=null){
            ServerError _errObj=new ServerError();
            // Uses a fixed message instead of the server_error string resource used by
            // AccountInfoTask.
            _errObj.err_detail="登录失败，请重新登录";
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
            // The listener is notified before the plugin's own success handling.
            plugin.onAccountRetrieveSucceeded(_account);
        }
    }
}
