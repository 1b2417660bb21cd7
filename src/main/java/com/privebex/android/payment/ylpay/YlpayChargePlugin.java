package com.privebex.android.payment.ylpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.privebex.lib.util.NetworkUtil;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.internal.AppEnvironment;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.plugin.interfaces.AbstractPaymentPlugin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YlpayChargePlugin extends AbstractPaymentPlugin {

	private final String logTag = "YlpayChargePlugin";

	private Activity activity = null;
	
	// 接收广播
	private static PayecoBroadcastReceiver receiver = null;
	
	// 注册广播时使用的Context
	private static Context receiverContext = null;
	
	// 订单ID
	private String orderId = "";
	
	// 支付方式id
	private String methodId = "";
	
	// 渠道来源
	private String payFrom = "";
	
    @Override
    public void pay(HashMap<String, Object> paramsFromUser,
            PluginResultHandler listener) {
        LogUtil.debug(logTag, paramsFromUser.toString());

        orderId = (String) paramsFromUser.get("id");
        
        payFrom = (String) paramsFromUser.get("pay_from");
        
        methodId = (String) paramsFromUser.get("methodid");
        
        LogUtil.info(logTag, "yelian pay_from = " + payFrom);
        
        activity = (Activity) paramsFromUser.get("context");
        
        // 注册广播接收
        registerReceiver(listener);
        
        Map<?, ?> paymentParams= (Map<?, ?>) paramsFromUser
                .get("result.payment");
        String jsonStr = (String) paymentParams.get("extra");
        
        startPay(activity, jsonStr, listener);
        
    }
    
    
    private void registerReceiver(PluginResultHandler listener){
    	if (receiver != null && receiverContext != null) {
    		try {
    			receiverContext.unregisterReceiver(receiver);
    		} catch (IllegalArgumentException e) {
    			e.printStackTrace();
    		}
    		receiver = null;
    	}
    	if (receiver == null) {
    		receiverContext = this.activity;
    		receiver = new PayecoBroadcastReceiver(listener, orderId, payFrom,methodId);
			IntentFilter receiverFilter = new IntentFilter();
			receiverFilter.addAction(PayecoBroadcastReceiver.ACTION_NAME);
			receiverFilter.addCategory(Intent.CATEGORY_DEFAULT);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				this.activity.registerReceiver(receiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				this.activity.registerReceiver(receiver, receiverFilter);
			}
		}
    }
    
    
    private void startPay(Activity act,String extra, PluginResultHandler listener){
    	try {
			// 获取参数跟参数验证
			JSONObject json = new JSONObject(extra);
			if (!json.has("RetCode") || !"0000".equals(json.getString("RetCode"))) {
				if (json.has("RetMsg")) {
					Toast.makeText(act, json.getString("RetMsg"), Toast.LENGTH_LONG).show();
					LogUtil.error("test", json.getString("RetMsg"));
				} else {
					Toast.makeText(act, "返回数据有误:" + json, Toast.LENGTH_LONG).show();
					LogUtil.error("test", "返回数据有误:" + json);
				}
				listener.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
				return;
			}
			json.remove("RetCode");
			json.remove("RetMsg");

			/*
			 * 调用支付插件
			 */
			String reqParameters = json.toString();
			LogUtil.debug("test", "请求易联支付插件，参数：" + reqParameters);
			Intent intent = new Intent(act, PayecoPluginLoadingActivity.class);
			intent.putExtra("upPay.Req", reqParameters);
			intent.putExtra("Broadcast", PayecoBroadcastReceiver.ACTION_NAME);
			intent.putExtra("Environment", "01");
			act.startActivity(intent);

		} catch (JSONException e) {
			e.printStackTrace();
			listener.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
		}
    	
    }

	@Override
	protected void onInitialize(Context context) {
	}

	@Override
	public void onDestroy(Activity activity) {
		LogUtil.debug(logTag, "onDestroy");
		super.onDestroy(activity);
		if (this.activity != null) {
			this.activity.unregisterReceiver(receiver);
			receiver = null;
			this.activity = null;
		}
	}

	@Override
	public boolean isTransactionSuccess(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public boolean shouldFilter(HashMap<String, Object> paymentParams) {
		if (!NetworkUtil.isNetworkAvailable(AppEnvironment.getInstance().getContext())) {
			return true;
		}
		return false;
	}
	
    @Override
    public boolean isEnabled() {
        
        try {
            Class.forName("com.payeco.android.plugin.PayecoPluginLoadingActivity", false, getClass().getClassLoader());
        } catch (Throwable e) {
        	e.printStackTrace();
            return false;
        }
        return true;
    }
    
    @Override
    public void orderCreateBeforePaid(HashMap<String, Object> paramHashMap) {
        super.orderCreateBeforePaid(paramHashMap);
        paramHashMap.put("payeco_version", "2.0.0");
    }
}
