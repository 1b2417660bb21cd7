package com.ixlavik.android.ldb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.config.SdkConfig;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.internal.ResourceManager;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.AppUtils;
import com.ixlavik.lib.utils.LogUtil;
import com.ixlavik.lib.utils.SerialUtils;

import java.util.HashMap;
import java.util.Set;

public class LdbPlugin extends AbstractPaymentPlugin {

	 String methodId;
	 private final static String TAG = "LdbPlugin";
	 String balance;
	 float price = 0;
	Dialog successDialog;
	Dialog loadDialog = null;
	 Dialog selectDialog;
	 PluginResultHandler resultHandler;
	 String payFrom = "";
	private ResourceManager resourceManager = null;
	String reportId = "";

	HashMap<String, Object> payParams = new HashMap<String, Object>();

	public LdbPlugin() {

	}

	@Override
	protected void onInitialize(Context applicationContext) {
		resourceManager = new ResourceManager(applicationContext);
		resourceManager.addStringPath("ixlavik/resouce/ldb", "string", "values.xml");
		resourceManager.addDrawablePath("ixlavik/resouce/ldb", "drawable");
		resourceManager.commit();
	}

	@Override
	public void pay(HashMap<String, Object> params, PluginResultHandler h) {
		if(SdkConfig.debug){
			Log.i(TAG, params.toString());
			}
		this.payParams = params;
		this.resultHandler = h;	
		this.price = (Float)params.get("price");
		balance = (String)params.get("balance");
		
		payFrom = (String)params.get("pay_from");
		LogUtil.d(TAG, " card pay_from = "+payFrom);
		reportId = (String) params.get("");
		methodId = (String)params.get("methodid");
		if(Count.VALUE_ONLINE_FAST.equals(payFrom)){
			Count.onActionReportEvent(reportId, Count.LEDOUBI_PAY_FROM_FAST_ENTER, payFrom, "" + methodId);
		}else{
			Count.onActionReportEvent(reportId, Count.LEDOUBI_CLICK, payFrom, "" + methodId);
		}
		
		LogUtil.d(TAG, "ldb pay params="+params.toString());
		LogUtil.d(TAG, "balance:" + balance + ",Price:" + price);
		
		Activity act = (Activity)params.get("context");

		String description = (String)params.get("desc_online");
		boolean isFix = (Boolean)params.get("isFix");
		boolean isFastPay = (Boolean)params.get("isFastPay");
		if(!isFastPay && this.price != -1){
			enterPay(act, this.price);
		}else{
			Dialog dialog = PayDialogBuilder.createFastPayDialog(act, description, this.price, isFix, "",new PayDialogCallback( this, act));
			dialog.show();
		}
	}

	final void enterPay(Activity act, float price) {
		this.price = price;
		payParams.put("price", this.price);
		// 比较余额
		if (!TextUtils.isEmpty(balance) && Float.valueOf(balance) >= this.price) {
			LogUtil.d(TAG, "");
			this.showLoadDialog(this.payParams);
			this.createOrder(act,resultHandler);
		} else {
			// 余额不足，显示选择框
			LogUtil.d(TAG, "ldb pay no money");
			selectDialog = LdbDialogUtil.createNoMoneyDialog(act, payParams, new PayResultCallback(this,act));
			selectDialog.show();
		}
		
	}

	// 显示加载动画
	final void showLoadDialog(HashMap<String, Object> params) {
		LogUtil.d(TAG, "ldb pay load...");

		loadDialog = LdbDialogUtil.createLoadingDialog((Activity) params.get("context"));
		loadDialog.show();
	}

	// 生成积分订单
	final void createOrder(final Activity mActivity, final PluginResultHandler h) {
		LogUtil.d(TAG, "ldb pay createorder...");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("product_id", "2" + SerialUtils.nextSerial());
		params.put("p_version", 1);
		
		// 从mActivity中取参数
		final Bundle extras = mActivity.getIntent().getExtras();
		if (extras != null) {
			Set<String> keys = extras.keySet();

			for (String key : keys) {
				if (!"price".equals(key) && !params.containsKey(key)) {
					params.put(key, extras.get(key));
				}
			}
		}
		PaymentOrder.getInstance();
		int paymethod = Integer.parseInt(this.methodId);
		float amount = this.price;
		LdbPlugin$3 callback = new LdbPlugin$3(this, extras, h, mActivity);
		HashMap<String, Object> orderParams = new HashMap<String, Object>();
		if (params != null) {
			orderParams.putAll(params);
		}
		orderParams.put("type", "8");
		orderParams.put("recharge", String.valueOf(amount));
		orderParams.put("quantity", 1);
		orderParams.put("channel_id", IxlavikCache.get().getChannelId());
		orderParams.put("paymethod", String.valueOf(paymethod));
		orderParams.put("price", String.valueOf(amount));
		orderParams.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
		orderParams.put("cli_ver", IxlavikCache.get().getConfig("sdk_version"));
		orderParams.put("paymentstate", "1");
		RequestExecutor.makeRequestInBackground("POST", "payments/create", orderParams, 1052929, Payment.class, callback);

	}

	@Override
	public boolean shouldFilter(HashMap<String, Object> params) {
		Context context = IxlavikCache.get().getApplicationContext();
		if (!AppUtils.isAvailable(context)) {
			return true;
		}
		return false;
	}

	@Override
	public int getCreateOrderPoint(PaymentMethod paymentMethod) {
		return 4;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	

}
