package com.privebex.android.payment.frame.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.privebex.android.payment.frame.OrderIdEncoder;
import com.privebex.android.payment.frame.OrderRequester;
import com.privebex.android.payment.frame.PaymentPlugin;
import com.privebex.android.payment.frame.SecurityScanner;
import com.privebex.android.payment.frame.bean.ChargeMethod;
import com.privebex.android.payment.frame.bean.ChargeMethodsWrapper;
import com.privebex.android.payment.frame.bean.Item;
import com.privebex.android.payment.frame.service.F1Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.config.LibConfig;
import com.privebex.lib.internal.ApiClient;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.RequestCallback;
import com.privebex.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.privebex.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.privebex.lib.stats.StatsReporter;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.NetworkUtil;
import com.privebex.lib.util.PrefsUtil;
import com.privebex.lib.util.ProductIdUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 *	Payment activity
 * 
 *
 */
public class PriveBexActivity extends Activity {
	/**
	 * Method id used to mean the user closed the payment; preparePayment turns it into a CANCEL
	 * result.
	 */
	public static final int METHOD_CLOSE_PAYING = -2;
	public static final String TEL = "4000000000";
	public static final String COMPANY = "示例企业";
	private static final String TAG = "PriveBexActivity";
	private static final int DEFAULT_SMS_CODE = 991;
	private static final int DEFAULT_SHOW_TYPE = 1;
	
	
	boolean paymentInProgress = false;
	boolean callbackDone = false;

	private OrderCallback orderCallback = new DefaultOrderCallback(this);
	private BroadcastReceiver packageReceiver;

	ProgressDialog loadingDialog;
	Dialog paymentDialog;
	Dialog lastPaymentDialog;

	AlertDialog installPluginDialog;
	Dialog exitDialog = null;

	int methodId;
	private int transactionId;
	private int methodsCount;
	Item item;
	HashMap<String, Object> orderParams;
	boolean transactionNotified;
	
	/** the time the transaction starts */
	private long startTime;
	
	PaymentPlugin plugin;
	
	/** 2 shows the charge center */
	int showType;
	
	private PluginManager pluginRegistry  = null;
	
	/** the payment plugin for this transaction */
	AbstractPaymentPlugin paymentPlugin = null;
	
	/** the payment method bound to selected method id */
	private PaymentMethod paymentMethod;

	/** the order creation point */
	private int point;
	
	String extraInfo;
	String serverId;
	String onlineDesc;

	ChargeMethodsWrapper chargeMethodsWrapper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LibConfig.DEBUG)
			Log.i(TAG, "onCreate");
		// Only stamps the start time if it is still zero. The value feeds the local order id and
		// the callback_use_time stat, so it stays fixed once set.
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		}
		plugin = PaymentPlugin.getInstance();
		
		Intent intent = getIntent();
		methodId = intent.getIntExtra("method", -1);
		transactionId = intent.getIntExtra("transaction_id", -211901085);
		methodsCount = intent.getIntExtra("methods_count", -1);
		
		showType = intent.getIntExtra("show_type", DEFAULT_SHOW_TYPE);
		String identifier = intent.getStringExtra("identifier");
		extraInfo = intent.getStringExtra("extral_info");
		serverId = intent.getStringExtra("server_id");
		onlineDesc = intent.getStringExtra("desc_online");
		point = intent.getIntExtra("point", 2);
		item = plugin.findItemByIdentifier(identifier);

		// In the direct path, preparePayment may call notifyTransaction and return early without
		// setting paymentPlugin or orderParams, so the direct path stops once it has notified.
		if (showType == 2) {
			showChargeCenter();
		} else {
			// Direct payment needs item to be non-null here, because the price is read before
			// preparePayment's own null check. The price given (e.g. discounted) wins; -1 is none.
			float price = intent.getFloatExtra("price", -1);
			preparePayment(methodId, price != -1 ? price : item.product.price);
			if (transactionNotified) {
				return;
			}
			paymentPlugin.onCreate(this, savedInstanceState);
			orderParams.put("pay_from", StatsReporter.PAY_FROM_DIRECT);
			startPaymentPlugin();
		}

	}

	private void showChargeCenter() {
		LogUtil.info(TAG, "showChargeCenter");
		float price;
		Intent intent = getIntent();
		price = intent.getFloatExtra("price", -1);
		// A price extra of -1 means "no price given"; the last-payment dialog is told this through
		// hasPrice.
		hasPrice = (price != -1);
		
		int lastMethodId = PrefsUtil.getInt("last_method_id");
		// The charge center jumps straight to the remembered method when a previous payment stored
		// last_method_id, and otherwise shows the full list.
		if (lastMethodId != -1) {
			showLastPayment(lastMethodId, price);
		} else {
			showPaymentList(price);
		}
	}

	boolean chargedOnce;
	boolean hasPrice;
	String mBalance;
	final void showPaymentList(float price) {
		LogUtil.info(TAG, "showPaymentList");
		// Login is checked before the network request; without it the activity finishes with an
		// ERROR result.
		if (!isLogin()) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			notifyTransaction(new PluginResult(Status.ERROR, "请先登录"));
			return;
		}
		requestPaymentProfile(new PaymentProfileCallback(this, price));
	}
	
	final void countWithMethod(int methodid, String payFrom) {
		String id = String.valueOf(methodid);
		// Method ids not in this switch are still counted, with an empty event name.
		String event = "";
		switch(methodid) {
		case 31:
			event = StatsReporter.EVENT_METHOD_31; 
			break;
		case 79:
			event = StatsReporter.EVENT_METHOD_79;
			break;
		case 23:
			event = StatsReporter.EVENT_METHOD_23;
			break;
		case 27:
			event = StatsReporter.EVENT_METHOD_27;
			break;
		case 45:
			event = StatsReporter.EVENT_METHOD_45;
			break;
		case 44:
			event = StatsReporter.EVENT_METHOD_44;
			break;
		case 41:
			event = StatsReporter.EVENT_METHOD_41;
			break;
		case 132:
			event = StatsReporter.EVENT_METHOD_132;
			break;
		default:
			break;
		}
		LogUtil.debug(TAG, event.toString());
		StatsReporter.countMethod(item.product.id, event, payFrom, id);
	}

	/**
	 * Re-selects the remembered method id; one that is no longer in the config shows the full list.
	 */
	private void showLastPayment(final int payMethodId, final float price) {
		LogUtil.info(TAG, "showLastPayment:" + payMethodId);
		methodId = payMethodId;
		ChargeMethod method = new ChargeMethod();
		method.identifier = payMethodId;
		PaymentMethod exists = plugin.getMethod(payMethodId);
		if (exists == null) {
			showPaymentList(price);
			return;
		}
		method.name = exists.description;
		requestPaymentProfile(new LastPaymentProfileCallback(this, exists, price));
	}

	/**
	 * show the last chosen payment
	 * 
	 * @param method
	 */
	final void showLastPaymentDialog(ChargeMethod method, float price) {
		lastPaymentDialog = PaymentDialogs.createLastPaymentDialog(this, onlineDesc, price, hasPrice, 
				method, new LastPaymentDialogListener(this));
		lastPaymentDialog.setOnKeyListener(new LastPaymentKeyListener(this));
		lastPaymentDialog.show();
	}

	private void requestPaymentProfile(RequestCallback cb) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("game_id", AppEnvironment.getInstance().getValue("game_id"));
		params.put("channel_id", AppEnvironment.getInstance().getChannelId());
		params.put("type", "1");
		params.put("pack_ver", 1);
		params.put("auth_game_type", AppEnvironment.getInstance().getString("game_type"));
		String sdkVer = AppEnvironment.getInstance().getString("sdk_version");
		params.put("cli_ver", sdkVer);
		params.put("latest_sdk", sdkVer);
		// The paymentprofileV2 request is sent with GET; cb receives the server's profile.
		ApiClient.request("GET", "paymentprofileV2", params, 1048833, null, cb);
	}

	/**
	 * Order matters: methodId is stored before validation, the price after the argument check, and each early exit calls
	 * notifyTransaction, which finishes the activity.
	 */
	final void preparePayment(int payMethodId, float price) {
		methodId = payMethodId;
		pluginRegistry = PluginManager.getInstance(this);
		if (methodId == METHOD_CLOSE_PAYING) {
			notifyTransaction(new PluginResult(Status.CANCEL));
			return;
		}
		
		// methodsCount is -1 when the intent omits it, so the methods_count extra must be at least
		// 1.
		if (item == null || methodId == -1 || methodsCount <= 0) {
			Log.e(TAG, "unknown arguments passed in");
			notifyTransaction(new PluginResult(PluginResult.Status.ERROR, "invalid args"));
			return;
		}
		item.product.price = price;
		
		if (item.isOwned) {
			Log.e(TAG, "product already owned.");
			notifyTransaction(new PluginResult(PluginResult.Status.ERROR, 
					"already owned"));
			return;
		}
		paymentMethod = plugin.getMethod(methodId);
		// The point extra (default 2) first chooses server-side order creation before paying (1)
		// or after paying (2). The plugin's getCreateOrderPoint below overrides this when it
		// returns 1 to 4.
		if (paymentMethod != null && point == 1) {
			paymentMethod.needCreateOrderFromServer = true;
			paymentMethod.needGenerateOrder = false;
			paymentMethod.needCreateOrderAfterPaid = false;
		} else if (paymentMethod != null && point == 2) {
			paymentMethod.needCreateOrderFromServer = false;
			paymentMethod.needGenerateOrder = false;
			paymentMethod.needCreateOrderAfterPaid = true;
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("context", this);
        params.put("tel", TEL);//添加客服电话
		params.put("company", COMPANY);
		params.put("name", item.product.name);
		params.put("desc", item.product.description);
		params.put("desc_online", onlineDesc);
		params.put("price", price);
		params.put("game.name", NetworkUtil.getGameName(this));
		params.put("id", item.product.id);
		params.put("identifier", item.product.identifier);
		params.put("icon", item.product.icon);
		params.put("extraInfo", extraInfo);
		params.put("serverId", serverId);
		params.put("type", item.product.type);
		params.put("methodid", methodId + "");
		// mBalance "-1" means no balance is known, and the key is left out. A null mBalance is
		// still added.
		if (!"-1".equals(mBalance)) {
			params.put("balance", mBalance);
		}
		orderParams = params;

		boolean validConfig = true;
		if (paymentMethod == null) {
			Log.e(TAG, "found no method in payment_config.xml, id=" + methodId);
			validConfig = false;
		} else {
			String pluginName = paymentMethod.pluginName;
			if (TextUtils.isEmpty(pluginName)) {
				Log.e(TAG, "method in payment_config.xml maps an empty plugin, id=" + methodId);
				validConfig = false;
			} else {
				paymentPlugin = (AbstractPaymentPlugin) pluginRegistry.getPlugin(pluginName);
				int pt = paymentPlugin.getCreateOrderPoint(paymentMethod);
				Log.d(TAG, "point:" + pt);
				switch (pt) {
				case 1:
					paymentMethod.needCreateOrderFromServer = true;
					paymentMethod.needCreateOrderAfterPaid = false;
					paymentMethod.needGenerateOrder = false;
					break;
				case 2:
					paymentMethod.needCreateOrderAfterPaid = true;
					paymentMethod.needCreateOrderFromServer = false;
					paymentMethod.needGenerateOrder = false;
					break;
				// Point 3 builds the order id locally (see generateOrderId); point 4 creates no
				// order at all.
				case 3:
					paymentMethod.needCreateOrderFromServer = false;
					paymentMethod.needCreateOrderAfterPaid = false;
					paymentMethod.needGenerateOrder = true;
					break;
				case 4:
					paymentMethod.needCreateOrderAfterPaid = false;
					paymentMethod.needCreateOrderFromServer = false;
					paymentMethod.needGenerateOrder = false;
					break;
				default:
					break;
				}
				// The changed flags are written back so later lookups of this method see the same
				// order point.
				plugin.modifyPaymentMethod(paymentMethod);
			}
		}
		
		if (!validConfig) {
			notifyTransaction(new PluginResult(Status.ERROR, "config error"));
		}
		
	}

	private void showPaidNotify() {
		// Shows the paid-notify dialog at most once after the transaction has been reported; focus
		// changes can call this repeatedly.
		if (paidNotifyDialog != null && transactionNotified) {
			return;
		}
		AlertDialog.Builder builder = new PaidNotifyBuilder(this, this);
		builder.setTitle(plugin.getString("paid_notify_title"));
		builder.setMessage(plugin.getString("paid_notify_msg"));
		builder.setPositiveButton(plugin.getString("paid_notify_ok"), new PaidNotifyOkListener(this));
		builder.setNegativeButton(plugin.getString("paid_notify_cancel"), new PaidNotifyCancelListener(this));
		builder.setOnCancelListener(new PaidNotifyCancelHandler(this));
		builder.setCancelable(false);
		try {
			paidNotifyDialog = builder.create();
			paidNotifyDialog.show();
		} catch (Exception e) {
			// The dialog can fail to show once notifyTransaction has already finished the
			// activity; in that case the error is dropped silently.
			if (transactionNotified) {
				return;
			}
			e.printStackTrace();
		}
	}
	
	private AlertDialog paidNotifyDialog;

	final void startPaymentPlugin() {
		/*
		 * if shall generate order before payment
		 */
		if (paymentMethod.needCreateOrderFromServer || (showType == 2 && 
				paymentPlugin.getCreateOrderPoint(paymentMethod) != 4)) {
			createOrder(orderCallback);
		} else {
			/*
			 * pay directly
			 */
			pay();
		}
		
	}

	private void generateParamsFromConfig() {
		String payConfigKey = paymentMethod.payConfigKey;
		// A method with a payConfigKey takes its extra order params from the item's payConfig
		// entry, and these overwrite keys already set. If the item has no payConfig at all, this
		// throws.
		if (!TextUtils.isEmpty(payConfigKey)) {
			if (item.payConfig != null) {
				HashMap<String, Object> hm = item.payConfig.get(payConfigKey);
				if (hm != null) {
					HashMap<String, Object> params = orderParams;
					for (String key : hm.keySet()) {
						params.put(key, hm.get(key));
					}
				}
			} else {
				throw new RuntimeException("products.txt is error!!!");
			}
		}
	}

	/**
	 * The raw id is user_game_channel_product_startTime, for example "u1_g2_c3_p4_1700000000000",
	 * and is then passed through OrderIdEncoder.
	 */
	private void generateOrderId() {
		/*
		 * if locally generate order id
		 */
		String userId = (String) AppEnvironment.getInstance().getValue("user_id");
		String gameId = (String) AppEnvironment.getInstance().getValue("game_id");
		String channelId = AppEnvironment.getInstance().getChannelId();
		String productId = item.product.id;
		String orderId = userId + "_" + gameId + "_" + channelId + "_" + productId + "_" + startTime;
		if (LibConfig.DEBUG)
			Log.i(TAG, "before disturbing, orderId=" + orderId);
		orderId = OrderIdEncoder.encode(orderId);
		if (LibConfig.DEBUG)
			Log.i(TAG, "after disturbing, orderId=" + orderId);
		orderParams.put("order.id", orderId);
	}

	/**
	 * start payment
	 */
	final void commonPayAction() {
		
		generateParamsFromConfig();
		// Product type 3 never gets a local order id, even when the method asks for one.
		if (paymentMethod.needGenerateOrder && item.product.type != 3) {
			generateOrderId();
		}
		
		plugin.post(new PayActionTask(this));
	}
	
	/**
	 * The dialog is dismissed here on the caller's thread, but the new one is posted through
	 * plugin.post.
	 */
	private void showWaitDialog(String msg) {
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
			}
			loadingDialog = null;
		}
		final String msg1 = msg;
		plugin.post(new ShowWaitDialogTask(this, msg1));
	}

	void closeLoadingDialog() {
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
			}
			loadingDialog = null;
		}
	}

	void closePaymentDialog() {
		if (paymentDialog != null) {
			try {
				paymentDialog.dismiss();
			} catch (Exception e) {
			}
			paymentDialog = null;
		}
	}

	void closeLastPaymentDialog() {
		if (lastPaymentDialog != null) {
			try {
				lastPaymentDialog.dismiss();
			} catch (Exception e) {
			}
			lastPaymentDialog = null;
		}
	}
		
	void showExitDialog() {
		exitDialog = PaymentDialogs.createExitDialog(this, 
				new ExitDialogListener(this));
		exitDialog.show();
	}
	
	final void pay() {
		// A missing related apk shows the install prompt and listens for its install instead of
		// running commonPayAction right away.
		if (paymentMethod.needRelatedApk) {
			String relatedApkPackage = paymentMethod.relatedApkPackage;
			if (!TextUtils.isEmpty(relatedApkPackage)) {
				try {
					getPackageManager().getPackageInfo(relatedApkPackage, 0);
				} catch (PackageManager.NameNotFoundException e) {
					showInstallPluginDialog();
					// register a package receiver to listen for the installation of the related apk
					registerThirdPartPayPackageReceiver(relatedApkPackage);
					return;
				}
			} else {
				throw new RuntimeException("need related apk, but attribute 'relatedApkPackage' was not set");
			}
		}
		commonPayAction();
	}

	private void showInstallPluginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(plugin.getString("tips_install_apk_plugin"));
		builder.setNegativeButton(plugin.getString("not_installed"), 
				new NotInstalledListener(this));
		builder.setOnCancelListener(new InstallDialogCancelListener(this));
		installPluginDialog = builder.show();
	}

	void closeInstallPluginDialog() {
		if (installPluginDialog != null) {
			try {
				installPluginDialog.dismiss();
			} catch (Exception e) {
			}
			installPluginDialog = null;
		}
	}

	/**
	 * call back application with the payment result
	 */
	final void notifyTransaction(PluginResult payAction) {
		transactionNotified = true;
		if (LibConfig.DEBUG)
			Log.i(TAG, "notify transaction result...");
		if (paidNotifyDialog != null && paidNotifyDialog.isShowing()) {
			paidNotifyDialog.dismiss();
		}
		Status status = payAction.getStatus();
		if (status != Status.CREATED_ORDER) {
			finish();
		}
		String errorMsg = "";
		if (status == Status.ERROR) {
			errorMsg = payAction.getMessage();
			if (errorMsg == null) {
				errorMsg = "";
			}
			LogUtil.info(TAG, "notifyTransaction ERROR:" + errorMsg);
			if (errorMsg.equals("not_supported")) {
				plugin.makeToast(plugin.getString("method_not_supported"));
			}
			if (errorMsg.equals(plugin.getString("NETWORK_ERROR"))) {
				plugin.makeToast(plugin.getString("NETWORK_ERROR"));
			}
			if (errorMsg.equals(plugin.getString("login_error"))) {
				plugin.makeToast(plugin.getString("login_error"));
			}
		}
		// When several methods were offered and the result is neither OK nor WAIT, the app is not
		// called back (unless the user closed the payment).
		if (methodId != METHOD_CLOSE_PAYING && (status != Status.OK) && (status != Status.WAIT) && methodsCount > 1) {
		} else {
			Bundle result = new Bundle();
			int type = item.product.type;
			result.putInt("transaction_id", transactionId);
			result.putInt("type", type);
			result.putString("product_id", item.product.id);
			result.putInt("method", methodId);
			result.putString("identifier", item.product.identifier);
			result.putFloat("price", item.product.price);
			// Type 3 products report order_type 8; all others report 2, matching
			// createOrderBeforePaid.
			result.putInt("order_type", (type == 3 ? 8 : 2));
			if (status == Status.OK) {
				String givensId = plugin.getCurrentGivensId();
				if (givensId != null) {
					result.putString("act_id", givensId);
				}
				Bundle statsParams = new Bundle();
				// Both times are in whole seconds: startTime is the client time, and
				// callback_use_time is the elapsed time since onCreate.
				statsParams.putLong("client_time", (startTime / 1000));
				statsParams.putLong("callback_use_time", ((System.currentTimeMillis() - startTime) / 1000));
				statsParams.putString("net_type", NetworkUtil.getNetType(this));
				statsParams.putString("ip", NetworkUtil.getIpAddress());
				statsParams.putString("security_software", new SecurityScanner().detect(this));
				String ver = "";
				if (NetworkUtil.isPackageInstalled(this, "com.miui.backup")) {
					ver = "MIUI-";
				}
				statsParams.putString("os", ver + Build.VERSION.INCREMENTAL);
				statsParams.putString("imsi", NetworkUtil.getImsi(this));
				statsParams.putString("imei", NetworkUtil.getImei(this));
				statsParams.putString("apk_sign", NetworkUtil.getApkSignature(this));
				// Message type 2 carries a JSON object; each entry that is not JSON null is copied
				// into order_details as a string. A failing entry is skipped and does
				// not stop the others.
				if (payAction.getMessageType() == 2) {
					JsonObject msg = (JsonObject) payAction.getRawMessage();
					Set<Entry<String, JsonElement>> set = msg.entrySet();
					if (set.size() > 0) {
						
						
						Iterator<Entry<String, JsonElement>> it = set.iterator();
						Entry<String, JsonElement> entry;
						while (it.hasNext()) {
							entry = it.next();
							try {
								if (entry.getValue() != null && !entry.getValue().isJsonNull()) {
									statsParams.putString(entry.getKey(), entry.getValue().getAsString());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					msg.addProperty("method", Integer.valueOf(methodId));
				}
				result.putBundle("order_details", statsParams);
			}
			plugin.onTransactionFinished(paymentPlugin, result, payAction, showType);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (LibConfig.DEBUG)
			Log.i(TAG, "onResume");
		AppEnvironment.getInstance().setCurrentActivity(this);
		if (paymentPlugin != null) {
			paymentPlugin.onResume(this);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		if (LibConfig.DEBUG)
			Log.i(TAG, "onWindowFocusChanged hasFocus:" + hasFocus);
		if (paymentPlugin != null) {
			paymentPlugin.onWindowFocusChanged(this, hasFocus);
		}
		if (hasFocus && paymentMethod != null) {
			if (paymentMethod.showPaidNotify) {
				showPaidNotify();
				return;
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// paymentPlugin must be set here; the charge center's list path may not have chosen one
		// yet.
		if (paymentPlugin.isTransactionSuccess(requestCode, resultCode, data)){
			// For type 3 or the charge center, a success is remembered for showLastPayment. It is
			// only reported when getChargeOnce is true; otherwise the activity stays open for more
			// charges.
			if (item.product.type == 3 || showType == 2) {
				// payment history
				chargedOnce = true;
				PrefsUtil.putInt("last_method_id", methodId);
				PrefsUtil.putFloat("last_payment_price", item.product.price);
				if (!plugin.getChargeOnce()) {
					return;
				}
			}
			PluginResult pluginMsg;
			// type_payment_net 1 reports a plain OK. Other results pass order_extras and an
			// sms_code into the message, and the default 991 means no code was given.
			if (data.getIntExtra("type_payment_net", -1) == 1) {
				pluginMsg = new PluginResult(Status.OK);
			} else {
				JsonObject tMessage = new JsonObject();
				Bundle extras = data.getBundleExtra("order_extras");
				if (extras != null && extras.size() > 0) {
					for (String key : extras.keySet()) {
						tMessage.addProperty(key, extras.getString(key));
					}
				}
				int smsCode = data.getIntExtra("sms_code", DEFAULT_SMS_CODE);
				if (smsCode != DEFAULT_SMS_CODE) {
					tMessage.addProperty("sms_statue", Integer.valueOf(smsCode));
					if (LibConfig.DEBUG)
						Log.i(TAG, "sms_code=" + smsCode);
				}
				pluginMsg = new PluginResult(Status.OK, tMessage);
			}
			
			notifyTransaction(pluginMsg);
		} else {
			// A failed charge in type 3 or charge center mode keeps the activity open for another
			// try instead of reporting an error.
			if (item.product.type != 3 && showType != 2) {
				notifyTransaction(new PluginResult(Status.ERROR));
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (LibConfig.DEBUG)
			Log.i(TAG, "onPause");
		if (paymentPlugin != null) {
			paymentPlugin.onPause(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (LibConfig.DEBUG)
			Log.i(TAG, "onStop");
		// start the f1 service
		startService(new Intent(this, F1Service.class));
	}
	
	@Override
	protected void onDestroy() {
		
		if (LibConfig.DEBUG)
			Log.i(TAG, "onDestroy");
		if (paymentPlugin != null) {
			paymentPlugin.onDestroy(this);
		}
		super.onDestroy();
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
		closeLoadingDialog();
		closeInstallPluginDialog();
		closePaymentDialog();
		closeLastPaymentDialog();
		
		// Leaving the activity without a result reports CANCEL, so the caller always gets a
		// callback.
		if (!transactionNotified) {
			if (LibConfig.DEBUG)
				Log.i(TAG, "destroyed unexpectedly");
			notifyTransaction(new PluginResult(Status.CANCEL));
		}
		stopService(new Intent(this, F1Service.class));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		stopService(new Intent(this, F1Service.class));
	}
	
	private void createOrder(OrderCallback cb) {
		showWaitDialog(plugin.getString("wait_for_server_response"));
		
		if (isLogin() == false) {
			closeLoadingDialog();
			// A missing login is reported as NETWORK_ERROR unless LibConfig mode is 1, because
			// notifyTransaction shows a toast for either string.
			if (LibConfig.getMode() != 1) {
				cb.onError(plugin.getString("NETWORK_ERROR"));
			} else {
				cb.onError(plugin.getString("login_error"));
			}
			return;
		}

		boolean networkIsAvaialbe = NetworkUtil.isNetworkAvailable(this);
		if (networkIsAvaialbe) {
			createOrderBeforePaid(cb);
		} else {
			closeLoadingDialog();
			cb.onError(plugin.getString("NETWORK_ERROR"));
		}

	}
	
	private boolean isLogin() {
		Object gameId = AppEnvironment.getInstance().getValue("game_id");
		Object userId = AppEnvironment.getInstance().getValue("user_id");
		Object token = AppEnvironment.getInstance().getValue("access_token");
		Object secret = AppEnvironment.getInstance().getValue("token_secret");
		if (gameId != null && userId != null && token != null && secret != null) {
			return true;
		} else {
			LogUtil.warn(TAG, "gameId|userId|token|Secret is empty!");
			return false;
		}
	}
	
	private void createOrderBeforePaid(final OrderCallback cb) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("product_id", item.product.id);
		int orderType = 2;
		// Online orders (type 3, charge center, or plugin order type 8) replace product_id with
		// "2" plus ProductIdUtil.nextId() and send the server and extra info.
		if (item.product.type == 3 || showType == 2 || paymentPlugin.getOrderType() == 8) {
			LogUtil.info(TAG, "add online server_id/extral_info ");
			params.put("product_id", "2" + ProductIdUtil.nextId());
			params.put("p_version", 1);
			params.put("extral_info", extraInfo);
			params.put("server_id", serverId);
			orderType = 8;
		}
		
		if (paymentPlugin != null) {
			paymentPlugin.orderCreateBeforePaid(params);
		}
		OrderRequester.getInstance();
		OrderRequester.createOrder(methodId, orderType, item.product.price, params, 
				false, new OrderCreateCallback(this, cb));
	}
	
	private void registerThirdPartPayPackageReceiver(String packageName) {
		// The receiver is reused, but it is registered again on every call.
		if (packageReceiver == null) {
			packageReceiver = new PackageInstallReceiver(this, packageName);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	void unregisterThirdPartPackageReceiver() {
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}


	interface OrderCallback {
		void onSuccess(Map<String, Object> map);
		void onError(String msg);
	}
	
}
