/*
 * Performs a third-party login request. It builds a parameter map from the channel, device
 * identifier, password, nickname and type, adds the device's udid and nudid, and sends it as a
 * signed POST to sns/social_login with a 10 second timeout. The reply is parsed into
 * SocialLoginInfo and returned through SocialLoginSuccessTask or SocialLoginFailTask, posted via
 * the UserPlugin instance, which then call the callback. The network call happens inside run,
 * which is why UserApi hands this task to ApiClient's executor.
 */
package com.dornero.android.user.impl;

import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.OAuthMachineFactory;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.utils.CipherKeyProvider;
import com.s1.lib.utils.DeviceInfo;
import com.dornero.android.user.bean.SocialLoginInfo;

import java.util.HashMap;

/**
 * 三方登录任务
 *
 */
final class SocialLoginTask implements Runnable{
    final String channelId;
    final String deviceIdentifier;
    final String password;
    final String nickname;
    final String type;
    final ResponseCallback callback;

    SocialLoginTask(String channelId, String deviceIdentifier, String password, String nickname, String type, ResponseCallback callback) {
        this.channelId = channelId;
        this.deviceIdentifier = deviceIdentifier;
        this.password = password;
        this.nickname = nickname;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The plugin singleton supplies the application context for the device ids and the post
        // method that returns results.
        UserPlugin up = UserPlugin.getInstance();
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("channel_id", channelId);
        map.put("device_identifier", deviceIdentifier);
        map.put("password", password);
        map.put("nickname", nickname);
        map.put("type", type);
        map.put("udid",DeviceInfo.getUdid(up.getApplicationContext()));
        map.put("nudid",CipherKeyProvider.getNudid(up.getApplicationContext()));

        ApiClient.RequestBuilder requestBuilder = new ApiClient.RequestBuilder();
        String request_url = ApiClient.RequestBuilder.buildUrl("sns/social_login", 
        		4352);
        requestBuilder.setMethod("POST");
        requestBuilder.setUrl(request_url);
        requestBuilder.setFlags(4352);
        requestBuilder.setParams(map);
        // The signature is computed over the same method and built URL that the request sends.
        String oauth_header = OAuthMachineFactory.buildOAuthHeader("POST", request_url);
        requestBuilder.addHeader("Authorization", oauth_header);
        requestBuilder.setTimeout(10000L);

        HttpCall resp = requestBuilder.build().execute(ApiClient.getHttpClient());
        ResponseWrapper wrapper = new ResponseWrapper(resp);

        Object data = wrapper.parseObject(SocialLoginInfo.class);
        
        // With a null callback the result is dropped and neither task is posted.
        if (data instanceof ServerError) {
        	if(callback != null)
        		up.post(new SocialLoginFailTask(this, (ServerError) data));
        }
        else {
        	if(callback != null)
        		up.post(new SocialLoginSuccessTask(this, data));
        }
    }
}
