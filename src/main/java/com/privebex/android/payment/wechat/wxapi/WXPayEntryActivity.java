/*
 * Receives results that the WeChat SDK sends back after a pay request and shows them to the user.
 * On creation it builds an IWXAPI with the app id from the "weixin" channel config and hands it
 * the launching intent. Later intents take the same path, and the SDK then calls onReq or onResp
 * on this activity.
 */
package com.privebex.android.payment.wechat.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.privebex.lib.internal.AppEnvironment;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI wxApi;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // An empty FrameLayout gives the activity a blank content view; the result dialog is its
        // only visible output.
        setContentView(new FrameLayout(this));
    	Log.d(TAG, "onCreate");
    	
    	AppEnvironment.getInstance();
    	wxApi = WXAPIFactory.createWXAPI(this, (String)AppEnvironment.getInstance().getChannelConfig("weixin").get("app_id"));
    	wxApi.handleIntent(getIntent(), this);
    }
    
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the intent just handed to the
		// SDK.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "onReq, transaction = " + req.transaction);
	}
	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// 5 is the WeChat pay response type
		if (resp.getType() == 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog shows the raw numeric errCode inside fixed text; codes are not mapped to
			// messages.
			builder.setMessage(String.format("返回的结果%s",String.valueOf(resp.errCode)));
			builder.show();
		}
	}
}
