package com.privebex.android.payment.ldb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.config.LibConfig;
import com.privebex.lib.internal.ApiClient;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.ResourceLoader;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.privebex.lib.util.ProductIdUtil;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.NetworkUtil;

import java.util.HashMap;

public class LdbPlugin extends AbstractPaymentPlugin {
	private static final String TAG = "LdbPlugin";
	Dialog pendingDialog;
	Dialog insufficientDialog;
    String balance;
	double price = 0.0;
	String methodId;
	Dialog loadingDialog = null;
	String payFrom = "";
	private ResourceLoader resourceLoader = null;
	String productId = "";

	@Override
	public void pay(HashMap<String, Object> info, PluginResultHandler handler) {
		if (LibConfig.DEBUG) {
			Log.i(TAG, info.toString());
		}
		// Throws ClassCastException unless the caller passes price as a Float, and
		// NullPointerException when it is missing.
		price = (Float) info.get("price");
		 balance=(String)info.get("balance");
		payFrom = (String) info.get("pay_from");
		LogUtil.debug(TAG, " card pay_from = " + payFrom);
		productId = (String) info.get("id");
		methodId = (String) info.get("methodid");
		LogUtil.debug(TAG, "balance:"+balance+",Price:"+price);
		final Activity activity = (Activity) info.get("context");
		// The order is created only when the balance covers the price. An empty balance shows the
		// insufficient dialog, and a non-numeric one throws NumberFormatException.
		if(!TextUtils.isEmpty(balance)&& Double.parseDouble(balance)>=price){
			showLoadDialog(info, handler);
			createOrder(activity, handler);
		}else{
			insufficientDialog = LdbDialogs.createInsufficientBalanceDialog(activity,balance);
			insufficientDialog.show();
		}
	}

	@Override
	protected void onInitialize(Context context) {
		resourceLoader = new ResourceLoader(context);
		resourceLoader.load("privebex/payment/ldb","string",new String[]{"values.xml"});
		resourceLoader.addResourceFolders("privebex/payment/ldb", new String[]{"drawable"});
		resourceLoader.load();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean shouldFilter(HashMap<String, Object> info) {
		Context context = AppEnvironment.getInstance().getContext();
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return true;
		}
		return false;
	}

	@Override
	public int getCreateOrderPoint(PaymentMethod item) {
		// Fixed create-order point reported for every payment method.
		return 4;
	}

	private void showLoadDialog(HashMap<String, Object> info,
									 PluginResultHandler handler) {
		Activity activity = (Activity) info.get("context");
		loadingDialog = LdbDialogs.createLoadingDialog(activity);
		loadingDialog.show();
	}

	private void createOrder(Activity activity,  final PluginResultHandler handler) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The "2" prefix is added to the generated id.
		params.put("product_id", "2" + ProductIdUtil.nextId());
		params.put("p_version", 1);
		Intent intent = activity.getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Price is taken from the plugin info, never from the activity extras, and the
			// product_id and p_version set above are kept.
			for (String k : extras.keySet()) {
				if ("price".equals(k) || params.containsKey(k)) {
					continue;
				}
				params.put(k, extras.get(k));
			}
		}
		// The session is started before the request so the callback can use it.
		OrderSession.start();
		// Throws NumberFormatException if methodid was missing or non-numeric in pay.
		int methodId = Integer.parseInt(this.methodId);
		float price = (float) this.price;
		final Activity mActivity = activity;
		CreateOrderCallback callback = new CreateOrderCallback(this, extras, handler, mActivity);
		HashMap<String, Object> params2 = new HashMap<String, Object>();
		if (params != null) {
			// Activity extras go in first, so the computed fields below (type, recharge, channel_id,
			// ...) replace any extra with the same key.
			params2.putAll(params);
		}
		params2.put("type", "8");
		params2.put("recharge", String.valueOf(price));
		params2.put("quantity", 1);
		AppEnvironment.getInstance();
		params2.put("channel_id", AppEnvironment.getInstance().getChannelId());
		params2.put("paymethod", String.valueOf(methodId));
		params2.put("price", String.valueOf(price));
		params2.put("auth_game_type", AppEnvironment.getInstance().getConfig("game_type"));
		params2.put("cli_ver", AppEnvironment.getInstance().getConfig("sdk_version"));
		params2.put("paymentstate", "1");
		ApiClient.request("POST","payments/create",params2,1052929,Payment.class, callback);
	}
}
