/*
 * Handles the reply to the accelerate request. It reads two flags from the response's result
 * object, stores on the plugin whether the accelerate entry should show, and starts the system
 * speed-up when enabled. A failed request is only logged.
 */
package com.dornero.android.online.service.impl;

import android.app.Activity;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.online.service.util.SystemCleaner;

import org.json.JSONException;
import org.json.JSONObject;

final class AccelerateCallback implements ResponseCallback {

    final OnlineServicePlugin plugin;
    final Activity activity;

    AccelerateCallback(OnlineServicePlugin plugin,Activity activity) {
        this.plugin = plugin;
        this.activity=activity;
    }

    @Override
    public final void onSuccess(Object result) {
    	
    	boolean enableAccelerate=false;
    	
        try {
			JSONObject jsonObj = (new JSONObject(((String)result))).getJSONObject("result");
			
			String tests =jsonObj.getString("enable_accelerate");
			
			enableAccelerate="1".equals(tests);
			
			// Reset on each reply so that anything but "1" clears an earlier true. If
			// show_accelerate is missing, getString throws, so the flag stays false and the
			// speed-up is skipped. If enable_accelerate is missing, neither step runs and the flag
			// keeps its old value.
			plugin.showAccelerate=false;
		
			if (("1".equals(jsonObj.getString("show_accelerate"))))
			{
				 plugin.showAccelerate=true;
			}
			LogUtil.d("OnlineServicePlugin", "一键加速，enable_accelerate="+enableAccelerate+
					", show_accelerate="+plugin.showAccelerate );
			
	        if (enableAccelerate)
	        {
	        	SystemCleaner.getInstance(this.activity).startSpeedUp();
	        	
	        }
	        
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    @Override
    public final void onFail(ServerError error) {
        LogUtil.d("OnlineServicePlugin", "一键加速后台获取失败" + error.err_detail);
    }

}
