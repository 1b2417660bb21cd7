/*
 * Performs account registration: builds the form parameters, sends a signed POST to
 * account/register, waits for the response inside run(), then posts the outcome through the
 * plugin. Errors are routed by code to the verify panel, a toast or RegisterFailTask, and
 * successes go to RegisterSuccessTask; both tasks call the caller's ResponseCallback.
 */
package com.dornero.android.user.impl;

import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.OAuthMachineFactory;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.DeviceInfo;
import com.dornero.android.user.bean.RegisterInfo;

import java.util.HashMap;

final class RegisterTask implements Runnable {
	final UserPlugin plugin;
	final String type;
	final  String mobile;
	final String verifyCode;
	final String password;
	final ResponseCallback callback;
	RegisterTask (UserPlugin plugin,String type,String mobile,String verifyCode,String password, ResponseCallback callback){
		this.plugin = plugin;
		this.type = type;
		this.mobile = mobile;
		this.verifyCode = verifyCode;
		this.password = password;
		this.callback = callback;
	}
	@Override
	public void run() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if(!TextUtils.isEmpty(type))
			params.put("type", type);
		// Type "3" sends the mobile number plus the verify code; any other or empty type sends the
		// mobile field as nickname instead.
		if(!TextUtils.isEmpty(type) && type.equals("3")){
	    	params.put("mobile", mobile);
	    	params.put("verify_code", verifyCode);
		}else{
			params.put("nickname", mobile);
		}
    	params.put("password", password);
    	params.put("channel_id", SkynetCache.get().getChannelId());
        params.put("device_identifier", DeviceInfo.getDeviceIdentifier(plugin.getApplicationContext()));
        params.put("nudid", SkynetCache.get().getNewUDID());
        Log.d("UserPlugin", "register verifycode:"+plugin.verifycode);
        params.put("verifycode",plugin.verifycode);
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        String register_url = ApiClient.RequestBuilder.buildUrl("account/register",69888);
        builder.setMethod("POST");
        builder.setUrl(register_url);
        builder.setFlags(69888);
        builder.setParams(params);
        // The header is computed over the same method and URL that the request uses, so the two
        // must stay in step.
        String authHeaderValue = OAuthMachineFactory.buildOAuthHeader("POST", register_url);
        builder.addHeader("Authorization", authHeaderValue);
        // Blocking call; run() returns only after the response has been parsed.
        HttpCall call = builder.build().execute(ApiClient.getHttpClient());
        ResponseWrapper responseWrapper = new ResponseWrapper(call);
        Object result = responseWrapper.parseObject(RegisterInfo.class);
        if (result instanceof ServerError) {
            ServerError se = (ServerError) result;
            Log.d("UserPlugin","register server error:" +se.toString());
            // Type "1" never gets the panel: its 1000 error falls through to the failure path, so
            // type "1" with code 1000 ends in the callback's onFail.
            if (1000 == se.err_code && !"1".equals(type)) {
                plugin.post(new RegisterVerifyPanelTask(RegisterTask.this));
            } else if (600 == se.err_code
                    || 601 == se.err_code) {
                // Codes 600 and 601 only show a toast; the callback is not told.
                plugin.makeToast(se.toString());
            } else if (callback != null) {
                plugin.post(new RegisterFailTask(RegisterTask.this, result));
            }
        } else if (callback != null) {
            plugin.post(new RegisterSuccessTask(RegisterTask.this, result));
        }

	}
	
}
