/*
 * Runs a payment plugin that creates an order on the server, opens the returned deep link in
 * another app and then, when the host activity resumes, asks the server for the order's outcome.
 * pay stores the params, handler and activity in fields, builds extras and calls createOrder. The
 * create success callback records orderId and sets the static payState to STATE_PAYING. onResume
 * checks that flag, resets it to STATE_IDLE and calls waitingDialog, which posts wx_html5_query
 * with orderId and reports through the saved resultHandler, so pay must run before that resume.
 * One progressDialog field is reused by both requests.
 */
package com.ixlavik.android.wechath5;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixlavik.android.wechath5.bean.Payment;
import com.ixlavik.android.wechath5.bean.WxPayResult;
import com.google.gson.JsonObject;
import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.plugin.interfaces.OnResumeListener;
import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.internal.ApiClient;
import com.privebex.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.privebex.lib.stats.StatsReporter;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.NetworkUtil;

import java.util.HashMap;

public class WechatPayPluginH5 extends AbstractPaymentPlugin implements OnResumeListener {
	
	private static final String TAG = "WechatPayPluginH5";
	private String payMode = "";
	private String methodId = "";
	private AlertDialog alertDialog;
	String orderId = null;

	/**
	 * Monitor for the double-checked creation in getInstance; the zero-length array only serves as
	 * a lock object.
	 */
	private static byte[] lock = new byte[0];
	private static WechatPayPluginH5 instance = null;

	private WechatPayPluginH5() {
	}

	/**
	 * 获取单例对象
	 */
	public static WechatPayPluginH5 getInstance() {
		// The elapsed time measured here only feeds the debug log line below and has no effect on
		// the returned instance.
		long start = System.currentTimeMillis();
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new WechatPayPluginH5();
				}
			}
		}
		LogUtil.debug("leaderboard", "init UserPlugin take time:" + (System.currentTimeMillis() - start));
		return instance;
	}

	private boolean chargeSubmitted = false;

	@Override
	protected void onInitialize(Context initContext) {
	}

	public static final int STATE_PAYING = 0;
	public static final int STATE_IDLE = 1;
	/**
	 * Static, so every plugin object shares it; it becomes STATE_PAYING only after a deep link is
	 * launched and is read back by onResume.
	 */
	public static int payState = STATE_IDLE;

	public static boolean paying = false;
	/**
	 * These fields are set by pay and read later by the request callbacks and by waitingDialog, so
	 * a second pay call before the first finishes replaces the handler, params and activity that
	 * the first callbacks use.
	 */
	PluginResultHandler resultHandler;
	HashMap<String, Object> payParams;
	Activity activity;
	ProgressDialog progressDialog = null;

	@Override
	public void pay(HashMap<String, Object> params, PluginResultHandler handler) {
		payParams = params;
		resultHandler = handler;
		methodId = (String) params.get("methodid");
		paying=false;
		activity = (Activity) params.get("context");
		LogUtil.info(TAG, "wechatH5 pay");

		// price must be present as a Float: unboxing a missing value throws NullPointerException,
		// and a value of another type throws ClassCastException.
		float amount = (Float) params.get("price");

		// When the app package is absent, the handler gets ERROR and no order request is sent.
		if (!isWechatAvilible()) {
			super.makeToast("微信未安装");
			handler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.ERROR, "微信未安装"));
			return;
		}

		// The caller's id reaches the server as product_id inside extras.
		String orderIdd = (String) params.get("id");

		int type = WechatOrderCreator.ORDER_TYPE_NORMAL;
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("product_id", orderIdd);

		// A caller type of 3 selects ORDER_TYPE_EXTRA and merges the activity intent's extras into
		// the request; params.get("type") must be an Integer, because unboxing null throws.
		if ((Integer) params.get("type") == 3
				|| payMode == StatsReporter.VALUE_ONLINE_NORMAL
				|| payMode == StatsReporter.VALUE_ONLINE_FAST) {
			type = WechatOrderCreator.ORDER_TYPE_EXTRA;
			Bundle orderExtras = activity.getIntent().getExtras();
			if (orderExtras != null) {
				// price is dropped from the copied extras because extras are applied last with
				// putAll and would otherwise replace the price computed from params.
				orderExtras.remove("price");
				for (String key : orderExtras.keySet()) {
					extras.put(key, orderExtras.get(key));
				}
			}
		}
		
		// methodid must be a decimal string, since Integer.parseInt throws NumberFormatException
		// before any dialog is shown.
		createOrder(activity, Integer.parseInt(methodId), type, amount, extras);
	}

	/**
	 * Shows a progress dialog that cannot be cancelled, builds the same parameter set as
	 * WechatOrderCreator.createOrder and posts it to payments/create; the callback then either
	 * launches the deep link or reports a result.
	 */
	private void createOrder(final Activity ctx, final int methodId,
			final int orderType, final float amount,
			HashMap<String, Object> extras) {
		progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage("正在创建订单，请稍候...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		WechatOrderCreator.getInstance();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", String.valueOf(orderType));
		params.put("recharge", String.valueOf(amount));
		params.put("quantity", 1);
		params.put("channel_id", AppEnvironment.getInstance().getChannelId());
		params.put("paymethod", String.valueOf(methodId));
		params.put("price", String.valueOf(amount));
		params.put("auth_game_type",
				AppEnvironment.getInstance().getConfig("game_type"));
		params.put("cli_ver", AppEnvironment.getInstance().getConfig("sdk_version"));

		if (extras != null) {
			params.putAll(extras);
		}

		ApiClient.request("POST",
				"payments/create", params, 1052929, Payment.class,
				new RequestCallback() {
					@Override
					public void onSuccess(Object result) {
						// Dismissal errors are swallowed so that a dialog whose window is gone
						// does not stop the order handling below.
						try {
							dismissProgressDialog();
						} catch (Exception ignore) {
						}
						Payment payment = (Payment) result;
						// The server's order id is written back into the caller's params map under
						// order.id.
						payParams.put("order.id", payment.id);

						// Only when config game_type is "1" does the handler first get
						// CREATED_ORDER, carrying extraInfo and serverId from the original params
						// plus the new order id; in both cases the flow continues to the deep
						// link.
						if ("1".equals(AppEnvironment.getInstance().getConfig(
								"game_type"))) {

							JsonObject object = new JsonObject();

							object.addProperty("extral_info",
									(String) payParams.get("extraInfo"));
							object.addProperty("server_id",
									(String) payParams.get("serverId"));

							object.addProperty("order_id", payment.id);
							if (resultHandler != null) {
								resultHandler
										.onHandlePluginResult(new PluginResult(
												PluginResult.Status.CREATED_ORDER,
												object));
							}

						}

						// Kept for the wx_html5_query request that waitingDialog sends after the
						// app returns.
						orderId = payment.id;
						String deepLink = payment.deepLink;
						LogUtil.info(TAG, "deepLink = " + deepLink);
						// A non-null link is opened with ACTION_VIEW and payState flips to
						// STATE_PAYING so the next onResume queries the result; a null link
						// reports ERROR and leaves payState idle.
						if (deepLink != null) {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(deepLink));
							activity.startActivity(intent);

							payState = STATE_PAYING;
						} else {
							if (resultHandler != null) {
								resultHandler
										.onHandlePluginResult(new PluginResult(
												PluginResult.Status.ERROR,
												"deepLink is empty"));
							}
						}
					}

					@Override
					public void onFail(ServerError err) {
						LogUtil.info(TAG, "onFail code:" + err.err_code + " message:" + err.err_detail);
						try {
							dismissProgressDialog();
						} catch (Exception ignore) {
						}
						// err_code 2 is reported as OK with already_paid, -10 as TOKEN_EXPIRED,
						// and any other code as ERROR carrying the error text.
						if (err.err_code == 2) { 

							PluginResult pr = new PluginResult(
									PluginResult.Status.OK, "already_paid");
							if (resultHandler != null) {
								resultHandler.onHandlePluginResult(pr);
							}
						} else if (err.err_code == -10) { 

							LogUtil.info(TAG, "onFail token expired.");
							PluginResult pr = new PluginResult(
									PluginResult.Status.TOKEN_EXPIRED,
									"token expired.");
							if (resultHandler != null) {
								resultHandler.onHandlePluginResult(pr);
							}
						} else {
							if (resultHandler != null) {
								resultHandler.onHandlePluginResult(new PluginResult(
										PluginResult.Status.ERROR, err.toString()));
							}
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
		// The plugin is filtered out when there is no network or the app package is not installed.
		Context ctx = AppEnvironment.getInstance().getContext();
		return !NetworkUtil.isNetworkAvailable(ctx) || !isWechatAvilible();
	}

	public boolean isWechatAvilible() {
		Context ctx = AppEnvironment.getInstance().getContext();
		boolean is = NetworkUtil.isPackageInstalled(ctx, "com.tencent.mm");
		LogUtil.info(TAG, "isWechatAvilible" + is);
		return is;
	}

	@Override
	public void onResume(Activity activity) {
		LogUtil.info(TAG, "wechatH5 onResume = " + payState);
		// Checking and resetting the flag means only the first resume after launching the link
		// starts a query; later resumes go straight to super.
		if (payState == STATE_PAYING) {
			payState = STATE_IDLE;
			showDialog(activity);
		}
		super.onResume(activity);
	}

	private void showDialog(Context ctx) {
		waitingDialog(ctx);
	}

	// 检查微信支付结果
	private void waitingDialog(Context ctx) {
		// Replaces the progressDialog field, so a later dismissProgressDialog closes this query
		// dialog.
		progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage("查询结果...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		HashMap<String, Object> params = new HashMap<String, Object>();
		// orderId is the value stored by the last successful create callback.
		params.put("orderId", orderId);
		params.put("auth_game_type", AppEnvironment.getInstance().getConfig("game_type"));

		ApiClient.request("POST",
				"wx_html5_query", params, 1052929, WxPayResult.class,
				new RequestCallback() {
					@Override
					public void onSuccess(Object result) {
						LogUtil.info(TAG, result.toString());
						WxPayResult wxPayResult = (WxPayResult) result;
						// status true maps to OK and false to ERROR; a failed request also maps to
						// ERROR with the same message.
						if (wxPayResult.status) {
							resultHandler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.OK));
						} else {
							resultHandler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR, "购买失败"));
						}
						dismissProgressDialog();
					}

					@Override
					public void onFail(ServerError error) {
						LogUtil.info(TAG, error.toString());
						dismissProgressDialog();
						resultHandler.onHandlePluginResult(new PluginResult(
								PluginResult.Status.ERROR, "购买失败"));
					}
				});

	}

	/**
	 * Does nothing when no dialog was created or it is no longer showing.
	 */
	private void dismissProgressDialog(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@Override
	public int getCreateOrderPoint(PaymentMethod paymentMethod) {
		return 4;
	}
}
