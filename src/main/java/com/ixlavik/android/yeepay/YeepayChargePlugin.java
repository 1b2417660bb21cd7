/*
 * Takes a prepaid card number and password from a dialog, checks their lengths and submits a card
 * order to the server through YeepayOrderCreator. pay saves pay_from, id and methodid, then
 * showYeepayDialog stores the price and shows CardPayDialog with a CardInputListener, which calls
 * createOrder when the user submits. createOrder picks a card kind from the length pair and merges
 * the intent extras. On success it sets chargeSubmitted, which the listener reads when the dialog
 * closes.
 */
package com.ixlavik.android.yeepay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonObject;
import com.ixlavik.lib.internal.ResourceManager;
import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.config.SdkConfig;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.internal.ServerError;
import com.privebex.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.NetworkUtil;
import com.privebex.lib.util.ProductIdUtil;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

public class YeepayChargePlugin extends AbstractPaymentPlugin {
	private final static String TAG = "YeepayChargePlugin";
	/**
	 * 15位 充值卡号+19位 充值密码(无空格) 17位 充值卡号+18位 充值密码(无空格) 19位 充值卡号+18位 充值密码(无空格)
	 */
	private final static int CARD_LEN_15_19 = 4, CARD_LEN_17_18 = 3,
			CARD_LEN_19_18 = 5;

	private float amount = 0.0f;
	private int payType = 0;
	private String orderProductId = null;

	public YeepayChargePlugin() {
	}

	Dialog cardDialog = null;
	/**
	 * payFrom, productId and methodId have package visibility because CardInputListener reads them
	 * for its cancel report.
	 */
	String payFrom = "";
	 String productId = "";
	 String methodId = "";

	@Override
	public void pay(HashMap<String, Object> params, PluginResultHandler handler) {
		if (SdkConfig.debug) {
			Log.i(TAG, params.toString());
		}
		payFrom = (String) params.get("pay_from");
		LogUtil.d(TAG, " card pay_from = " + payFrom);
		productId = (String) params.get("id");
		methodId = (String) params.get("methodid");
		
		showYeepayDialog(params, handler);
	}

	@Override
	protected void onInitialize(Context initContext) {
		// The getString calls in createOrder depend on this resource setup, so onInitialize must
		// run before a card is submitted.
		resourceManager = new ResourceManager(initContext);
		resourceManager.addStringPath("ixlavik/resouce", "string", "values.xml");
		resourceManager.commit();
	}

	ResourceManager resourceManager = null;

	private void showYeepayDialog(HashMap<String, Object> params,
                                  PluginResultHandler handler) {
		// price must be a Float; a missing value or another type throws here before the dialog is
		// shown.
		amount = (Float) params.get("price");
		orderProductId = (String) params.get("id");
		Activity activity = (Activity) params.get("context");
		cardDialog = CardPayDialog.createDialog(activity,
				new CardInputListener(YeepayChargePlugin.this,
                        activity, handler));
		cardDialog.show();
	}

	/**
	 * Set only in the create success callback and never reset in this class.
	 */
	boolean chargeSubmitted = false;

	final void createOrder(final Activity activity, final String pcard,
                           final String ppwd, final PluginResultHandler handler) {
		// Non-positive amounts are sent as 0.0, so a price of -5 gives 0.0 and a price of 30 gives
		// 30.0.
		float amount2 = 0.0f;
		if (!(amount <= 0.0f)) {
			amount2 = amount;
		}

		HashMap<String, Object> qd = new HashMap<String, Object>();
		qd.put("type", 2002);
		qd.put("pay_type", payType);
		qd.put("pay_money", amount2);

		HashMap<String, Object> uploadParas = new HashMap<String, Object>();
		uploadParas.put("pay_type", String.valueOf(payType));
		uploadParas.put("pay_money", String.valueOf(amount2));

		// 参数异常
		if (amount2 == -1) {
			makeToast(resourceManager.getString("tips_amount_not_chosen"));
			return;
		}
		// Leading and trailing spaces are trimmed before the length check, so padded input is
		// measured without them.
		String card = pcard.trim();
		String pwd = ppwd.toString().trim();

		// 检查充值卡号(17)+密码(18) 不满足需求的话selectedIndex == -1
		// 获取卡号和密码长度
		int lenCard = card.length();
		int lenPwd = pwd.length();
		// 判断输入卡号和密码是否符合规范
		int selectedIndex = -1;
		// Only three length pairs are accepted. A 17-character card with an 18-character password
		// gives CARD_LEN_17_18 (3), while 17 and 19 leaves -1, shows a toast and sends no request.
		if (lenCard == 17 && lenPwd == 18) {
			selectedIndex = CARD_LEN_17_18;
		} else if (lenCard == 15 && lenPwd == 19) {
			selectedIndex = CARD_LEN_15_19;
		} else if (lenCard == 19 && lenPwd == 18) {
			selectedIndex = CARD_LEN_19_18;
		}

		if (selectedIndex == -1) {
			makeToast(resourceManager.getString("invalid_card_pwd"));
			return;
		}

		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(resourceManager.getString("wait_server_response"));
		dialog.show();

		HashMap<String, Object> params = new HashMap<String, Object>();

		// product_id is "2" followed by the next id from ProductIdUtil, so a next id of 105 gives
		// "2105"; an intent extra with the same key, copied next, would replace it.
		params.put("product_id", "2" + ProductIdUtil.nextId() +"");// get new CustomId
		params.put("card_no", card);
		params.put("card_pwd", pwd);
		params.put("p_version", 1);

		// Every intent extra except price is copied into the request, and YeepayOrderCreator
		// applies these entries over its own fixed fields.
		final Bundle extras = activity.getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				if ("price".equals(key)) {
					continue;
				}
				params.put(key, extras.get(key));
			}
		}

		YeepayOrderCreator.getInstance();
		// selectedIndex goes in as the methodId parameter, and amount2 becomes both recharge and
		// price.
		YeepayOrderCreator.createOrder(selectedIndex,
				YeepayOrderCreator.ORDER_TYPE_EXTRA, amount2, params,
				false, new RequestCallback() {

					@Override
					public void onSuccess(Object srcData) {
						try {
							dialog.dismiss();
						} catch (Exception ignr) {
						}
						// Set before the card dialog is closed, so a later onDismissed skips the
						// cancel stat.
						chargeSubmitted = true;
						makeToast(resourceManager
								.getString("tips_wait_charge_result"));
						JsonObject object = new JsonObject();
						object.addProperty("extral_info",
								extras != null ? extras.getString("extral_info") : null);
						object.addProperty("server_id",
								extras != null ? extras.getString("server_id") : null);
						// srcData is cast to this package's Payment, the class that
						// YeepayOrderCreator requests.
						object.addProperty("order_id", ((Payment) srcData).id);
						if (SdkConfig.debug) {
							Log.i(TAG, object.toString());
						}
						// The handler gets CREATED_ORDER and then, when the card dialog exists, OK
						// with the same object after that dialog is dismissed.
						handler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.CREATED_ORDER, object));

						if (cardDialog != null) {
							cardDialog.dismiss();
							handler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.OK, object));
						}
						
						if (SdkConfig.debug) {
							Log.i(TAG, "onRechargeEvent, type=" + TAG);
						}
					}

					@Override
					public void onFail(ServerError err) {
						try {
							dialog.dismiss();
						} catch (Exception ignr) {
						}
						// -10 maps to TOKEN_EXPIRED; any other error is shown as a toast and
						// reported as ERROR.
						if (err.err_code == -10) {
							PluginResult pr = new PluginResult(
									PluginResult.Status.TOKEN_EXPIRED,
									"token expired.");
							if (handler != null) {
								handler.onHandlePluginResult(pr);
							}
						} else {
							makeToast(err.toString());
							handler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR));

						}
					}
				});
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean shouldFilter(HashMap<String, Object> config) {
		// The plugin is filtered out only when the network is unavailable; no installed-app check
		// applies.
		return !NetworkUtil.isNetworkAvailable(AppEnvironment.getInstance().getContext());
	}

	@Override
	public int getCreateOrderPoint(PaymentMethod paymentMethod) {
		return 4;
	}

}
