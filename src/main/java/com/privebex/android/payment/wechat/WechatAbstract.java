/*
 * Receives WeChat SDK callbacks in a translucent activity that finishes itself as soon as onCreate
 * is done. onCreate builds an API handle with the app_id of the "weixin" channel config and hands
 * it the launching Intent; onNewIntent does the same for later intents. onResp passes the error
 * code of pay responses to the "pay_wechat" plugin by a reflective invoke of onPayResult.
 */
package com.privebex.android.payment.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.plugin.PluginManager;
import com.privebex.lib.plugin.interfaces.PluginBaseInterface;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WechatAbstract extends Activity implements IWXAPIEventHandler {

	private static final String logTag = "WechatAbstract";
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so the activity shows no visible window
		// while it handles the intent.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		Log.d(logTag, "WechatAbstract onCreate before");
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, (String) AppEnvironment.getInstance().getChannelConfig("weixin").get("app_id"));
		wxApi.handleIntent(getIntent(), this);

		Log.d(logTag, "WechatAbstract onCreate after");

		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest intent before it reaches the SDK.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		Log.d(logTag, "onReq, transaction = " + req.transaction);
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		PluginBaseInterface plugin;
		Log.d(logTag, "type:" + resp.getType() + ",onPayFinish, errCode = " + resp.errCode);
      // 5: pay response
      if (resp.getType() == 5) {
        plugin = PluginManager.getInstance((Context) null).getPlugin("pay_wechat");
        // The int error code is boxed into the Object array to match onPayResult(int), which
        // treats 0 as success.
        plugin.invoke("onPayResult", new Class[]{int.class}, new Object[]{resp.errCode});
    }

	}
}
