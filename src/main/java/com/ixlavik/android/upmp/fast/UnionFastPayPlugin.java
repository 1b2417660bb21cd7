/*
 * Payment plugin for bank-card quick pay. pay records the request, then queries bound cards behind
 * a progress dialog: with a card on file it shows the quick-pay dialog, otherwise, or when the
 * query fails, the bind-card dialog. Binding requests an SMS code and shows a code dialog; a
 * card's identify code then drives requestPay, which shows a success dialog or returns an error or
 * token-expired result to the stored handler. The handler, order id, context and stats ids are
 * fields set by pay and read by the callbacks, so pay must run before any of them.
 */
package com.ixlavik.android.upmp.fast;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixlavik.android.upmp.fast.ui.BindCardDialog;
import com.ixlavik.android.upmp.fast.ui.PaySuccessDialog;
import com.ixlavik.android.upmp.fast.ui.VerticalBindCardDialog;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.ResourceManager;
import com.privebex.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.privebex.lib.stats.StatsReporter;
import com.ixlavik.lib.ui.BasicDialog;
import com.s1.lib.utils.DeviceInfo;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.NetworkUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 银联支付
 * 
 */
public class UnionFastPayPlugin extends AbstractPaymentPlugin {
	private static final String TAG = "UpmpPlugin";
	private String price;
	private String description;

	/**
	 * Created in onInitialize; getString and every dialog built here need it, so onInitialize must
	 * run first.
	 */
	private ResourceManager resourceManager;

	/**
	 * Set from params in pay; showBindDialog, bindCard, requestPay and showSuccessDialog all use
	 * this stored context.
	 */
	Context context;

	/**
	 * Holds whichever UnionFastDialog was shown last, for the bound-card flow or the SMS-code
	 * flow; the callbacks and requestPay dismiss it.
	 */
	Dialog payDialog;
	BasicDialog bindCardDialog = null;

	String payFrom = ""; // 支付渠道类型
	String payId = ""; // 支付方式ID
	String methodId = ""; // 支付方式

	/**
	 * Set only when the bound-card query finishes, on success or failure; requestPay reads it.
	 */
	private  String orderId; // 订单ID

	PluginResultHandler resultHandler;

    @Override
    public void pay(HashMap<String, Object> params, PluginResultHandler resultHandler){
		// These casts assume String values; a value of another type throws ClassCastException.
		payId = (String) params.get("id");
		payFrom = (String) params.get("pay_from");
		methodId = (String) params.get("methodid");
		LogUtil.d(TAG, "Upmp pay_from = " + payFrom);
		this.resultHandler = resultHandler;
		@SuppressWarnings("unchecked")
		Map<String, Object> payment = (Map<String, Object>) params
				.get("result.payment");
		payment.get("extra");

		// The context must be an Activity, or the cast throws ClassCastException.
		this.context = (Activity) params.get("context");
		// Concatenating a Float gives e.g. "6.0" for 6.0f, and "null" when price is missing.
		price = (Float) params.get("price") + "";
		description = (String) params.get("desc_online");

		Context ctx = (Context) context;
		checkBindCards(ctx, params);

	}

	private void checkBindCards(final Context ctx,
			HashMap<String, Object> params) {
		// This map carries price, product name and order id through the query callback into the
		// dialogs; handlerUniompayState adds the card data to it.
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("price", (Float) params.get("price") + "");
		map.put("products", (String) params.get("desc_online"));
		map.put("orderid", (String) params.get("order.id"));

		showProgressDialog(ctx);
		
		// Both outcomes dismiss the progress dialog first; a failed query is handled as if no card
		// were bound.
		RequestCallback callback = new RequestCallback() {
			@Override
			public void onSuccess(Object object) {
				dismissProgressDialog();
				handlerUniompayState(ctx, object, map);
			}

			@Override
			public void onFail(ServerError error) {
				dismissProgressDialog();
				orderId = map.get("orderid");
				showBindDialog(ctx, map);
			}
		};
		RequestTools.queryBindCards(callback);
	}

	final void handlerUniompayState(Context ctx, Object object,
			HashMap<String, String> map) {
		LogUtil.i(TAG, object.toString());
		// orderId is set here or on the failed-query path, before requestPay can run.
		orderId = map.get("orderid");
		LogUtil.i(TAG, orderId);
		try {
			JSONObject jobj = new JSONObject(object.toString());
			// A missing or empty result array means no card on file; a result that is not an array
			// throws JSONException and ends in the catch.
			if (jobj.has("result")
					&& jobj.getJSONArray("result").length() != 0) {

				JSONArray jsonArray = jobj.getJSONArray("result");
				// Only the first card in the list is used.
				JSONObject jsonObj = jsonArray.getJSONObject(0);
				String id = jsonObj.getString("identifyCode"); // 前一次的验证码
				String cardnumber = jsonObj.getString("bankCardNum"); // 卡号序列
				map.put("identifyCode", id);
				map.put("cardnumberstr", cardnumber);

				// The card's identifyCode goes in as PayDialogCallback's phoneNumber argument, and
				// that callback pays with it.
				PayDialogCallback payCallback = new PayDialogCallback(this, id,
						ctx, map);
				payDialog = UnionFastDialog.createDialog(ctx, true, map,
						payCallback);
				payDialog.show();
				StatsReporter.report(payId,
						StatsReporter.UPMP_FAST_CLICK, payFrom, methodId);
			} else { // 没有绑定卡
				showBindDialog(ctx, map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static boolean isLandscape(Context ctx) {
		// Only ORIENTATION_LANDSCAPE counts; portrait, square and undefined orientations all give
		// false.
		int orientation = ctx.getResources().getConfiguration().orientation;
		switch (orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			return true;
		case Configuration.ORIENTATION_PORTRAIT:
			return false;
		default:
			return false;
		}
	}

	/**
	 * 显示绑定卡的dialog
	 * 
	 * @param ctx
	 *            上下文
	 * @param map
	 *            参数键值对
	 */
	final void showBindDialog(final Context ctx, final HashMap<String, String> map) {
		StatsReporter.report(payId,
				StatsReporter.UPMP_FAST_BIND, payFrom, methodId);
		
		String pricestr = map.get("price");
		// The price must parse as a float; the string "null" from a missing price throws
		// NumberFormatException here.
		float price = Float.parseFloat(pricestr);

		String productname = map.get("products");
		if (TextUtils.isEmpty(productname)) {
			productname = "道具名称";
		}

		// Prints at most four decimals with no trailing zeros, so 6.0 shows as 6 and 12.5 as 12.5.
		DecimalFormat df = new DecimalFormat("###0.####");
		// Orientation comes from the context field set in pay, not the ctx argument; landscape
		// picks BindCardDialog at 360x310 dp, otherwise the vertical dialog at 320x397 dp, each
		// with its matching Next listener.
		if (isLandscape(context)) {
			bindCardDialog = new BindCardDialog(ctx, resourceManager,
					df.format(price), productname);
			bindCardDialog.setSize(DeviceInfo.dipToPx(ctx, 360), DeviceInfo.dipToPx(ctx, 310));
			((BindCardDialog) bindCardDialog)
					.setOnNextListener(new BindCardListener(this));
		} else {
			bindCardDialog = new VerticalBindCardDialog(ctx, resourceManager,
					df.format(price), productname);
			bindCardDialog.setSize(DeviceInfo.dipToPx(ctx, 320), DeviceInfo.dipToPx(ctx, 397));
			((VerticalBindCardDialog) bindCardDialog)
					.setOnNextListener(new VerticalBindCardListener(this));
		}
		bindCardDialog.setOnBackedListener(new CloseDialogClickListener(this));
		bindCardDialog.setOnDismissListener(new FastPayCancelListener(this));
		bindCardDialog.show();
	}

	/**
	 * Static, so all plugin instances share one reference; each show replaces it, and only the
	 * dialog created last can be dismissed through dismissProgressDialog.
	 */
	static ProgressDialog progressDialog;

	private void showProgressDialog(Context ctx) {
		progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage("正在创建订单，请稍候...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	final void showProgressDialog(Context ctx, String tipContent) {
		progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage(tipContent);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Does nothing before any progress dialog has been created.
	 */
	void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

    @Override
    protected void onInitialize(Context ctx) {
		// Registers the module's own resource folder and the shared folder for drawables and
		// strings, then commits them in one step.
		resourceManager = new ResourceManager(ctx);
		resourceManager.addDrawablePath("ixlavik/resouce/upmp/fast", "drawable");
		resourceManager.addStringPath("ixlavik/resouce/upmp/fast", "string",
				"values.xml");
		resourceManager.addDrawablePath("ixlavik/resouce", "drawable");
		resourceManager.addStringPath("ixlavik/resouce", "string", "values.xml");
		resourceManager.commit();
	}

	public String getString(String key) {
		return resourceManager.getString(key);
	}

    @Override
	public boolean shouldFilter(HashMap<String, Object> params) {
		// Returns true when no network is available, checked through the application context
		// rather than the pay context.
		return !NetworkUtil.isNetworkAvailable(AppEnvironment
				.getInstance().getContext());
	}

    @Override
    public boolean isEnabled() {
		return true;
	}

	/**
	 * 
	 * 绑定卡
	 * 
	 * @param phoneNumber
	 *            电话号码
	 * @param mapforsmscode
	 *            验证码
	 * @param mapforbind
	 *            绑定参数
	 */
	final void bindCard(String phoneNumber, HashMap<String, String> mapforsmscode,
			HashMap<String, String> mapforbind) {
		Context ctx = context;
		// The code request is sent before the dialog opens, and its reply is not awaited.
		RequestTools.requestVerifyCode(phoneNumber);
		
		// mapforbind goes to BindCardCallback, while mapforsmscode feeds the dialog, opened in
		// unbound mode (false).
		BindCardCallback bindCallback = new BindCardCallback(this, phoneNumber,
				mapforbind);
		payDialog = UnionFastDialog.createDialog(context, false, mapforsmscode,
				bindCallback);
		payDialog.show();
	}

	/**
	 * 
	 * 支付
	 * 
	 * @param identifyCode 验证码
	 */
	final void payfast(String identifyCode) {
		// Only null counts as missing: an empty code, as optString returns for a missing
		// identifyCode, still goes on to requestPay.
		if (identifyCode == null) {
			PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR,
					"bindcard fail");
			resultHandler.onHandlePluginResult(pluginResult);
			return;
		}
		requestPay(identifyCode);
	}

	/**
	 * 
	 * 请求支付
	 * 
	 * @param identifyCode  验证码
	 */
	private void requestPay(String identifyCode) {
		showProgressDialog(context, "正在进行支付");
		
		// The order id is read once here, before the request is sent.
		String oid = orderId;
		RequestCallback callback = new RequestCallback() {
			@Override
			public void onSuccess(Object object) {
				dismissProgressDialog();
				StatsReporter.report(payId,
						StatsReporter.UPMP_FAST_PAY_SUCCESS, payFrom, methodId);
				LogUtil.i(TAG, "paybyfast onSuccess");
				showSuccessDialog();
			}

			@Override
			public void onFail(ServerError error) {
				dismissProgressDialog();
				
				StatsReporter.report(payId,
						StatsReporter.UPMP_FAST_PAY_FAIL, payFrom, methodId);
				
				LogUtil.i(TAG, "paybyfast onFail");
				// Checked because the field stays null until a quick-pay or code dialog has been
				// shown.
				if (payDialog != null) {
					payDialog.dismiss();
				}
				if (error.err_code == -10) { // token已失效
					PluginResult pluginResult = new PluginResult(PluginResult.Status.TOKEN_EXPIRED,
							"token expired.");
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(pluginResult);
					}
				} else {
					// Any other error code shows a toast and ends the payment with an ERROR
					// result.
					Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
					
					PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR,
							"pay error");
					resultHandler.onHandlePluginResult(pluginResult);
				}
			}
		};
		RequestTools.requestPayByFast(oid, identifyCode, callback);
	}

	/**
	 * 
	 * 显示支付成功的dialog
	 */
	final void showSuccessDialog() {
		// price and description are the raw values stored by pay, e.g. "6.0", not the
		// DecimalFormat output used in the bind dialog.
		PaySuccessDialog successDialog = new PaySuccessDialog(
				context, resourceManager, price, description);
		successDialog
				.setOnDismissListener(new PayOkDismissListener(this));
		// Uses UnionFastDialog's isLandscape check, not this class's; only the width changes, 350
		// or 308 dp, and the height stays 205 dp.
		if (UnionFastDialog.isLandscape(context)) {
			successDialog.setSize(DeviceInfo.dipToPx(context, 350),
					DeviceInfo.dipToPx(context, 205));
		} else {
			successDialog.setSize(DeviceInfo.dipToPx(context, 308),
					DeviceInfo.dipToPx(context, 205));
		}
		successDialog.setTitle("银联支付");
		successDialog.show();
	}
}
