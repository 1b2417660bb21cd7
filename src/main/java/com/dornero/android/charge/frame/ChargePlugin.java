/*
 * Plugs the payment SDK into the plugin framework as the charge plug-in, with one shared instance
 * from getInstance. Startup runs in order: onApplicationCreate hands over the application context,
 * and onAppInit starts the SDK with the cached consumer key, secret and channel. When the SDK
 * reports its start complete, SdkInitListener registers the joint-operation payment plug-in named
 * in config. onUserLoggedIn then gives the logged-in account to the SDK. Most requests first test
 * isEnable and, without the SDK class, answer a non-null handler with ERROR "pay sdk jar no
 * found!" or return a neutral value. Otherwise they forward to the SDK with a small callback
 * object that turns its answers into PluginResults.
 */
package com.dornero.android.charge.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.dornero.android.Skynet;
import com.privebex.android.PriveBex;
import com.privebex.android.PriveBexAccount;
import com.privebex.android.PriveBexSettings;
import com.privebex.lib.bean.PaymentMethod;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginEntry;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.s1.lib.plugin.leisure.interfaces.OnAppInitListener;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;
import com.s1.lib.utils.LogUtil;

import java.lang.reflect.Method;

public class ChargePlugin extends Plugin implements ChargeFrameInterface,
		OnAppInitListener, OnLoginListener {
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static ChargePlugin instance;
	String tag = "DefrayPlugin";
	/**
	 * Set in onAppInit from the cache's current activity; while null, onUserLoggedIn returns
	 * without touching the SDK.
	 */
	private Activity activity;
	/**
	 * Local copy of the charge-once flag; setCharegeOnce also hands it to the SDK.
	 */
	private boolean chargeOnce = false;

	public static ChargePlugin getInstance() {
		if (instance == null) {
			instance = new ChargePlugin();
		}
		return instance;
	}

	@Override
	public void onAppInit(Activity activity) {
		LogUtil.d(tag, "onInitialize");
		// The SDK starts with the cache's current activity; the activity passed in is only used by
		// the completion listener.
		this.activity = SkynetCache.get(activity).getCurrentActivity();
		String consumer_key = SkynetCache.get(activity).getConsumerKey();
		String consumer_secret = SkynetCache.get(activity).getConsumerSecret();
		String channel_id = SkynetCache.get(activity).getChannelId();
		// jointOperatingPay runs only when the SDK calls SdkInitListener's completion method, not
		// here.
		PriveBex.initialize(this.activity, new PriveBexSettings(consumer_key,
				consumer_secret, channel_id), new SdkInitListener(this,
				activity));
	}

	@Override
	public void onUserLoggedIn(Activity activity) {
		// the payment SDK is started in onAppInit (the SDK's start); a login without that start
		// has no payment SDK to hand the account to
		if (this.activity == null) {
			return;
		}
		// User and game ids come from the cache's "Userid" and "Gameid" entries, unlike
		// setAccountInfo, which asks the user plug-in.
		String accessToken = SkynetCache.get().getAccessToken();
		String tokenSecret = SkynetCache.get().getTokenSecret();
		String userid = (String) SkynetCache.get().get("Userid");
		String gid = (String) SkynetCache.get().get("Gameid");
		Log.e("DefrayPlugin", userid + "," + gid);
		PriveBex.setAccountInfo(SkynetCache.get().getCurrentActivity(),
				new PriveBexAccount(accessToken, tokenSecret, userid, gid));
	}

	@Override
	public void showChargeView(String extraInfo, String serverId,
			PluginResultHandler h) {

		// Each page call first points the SDK at the activity the cache holds now, so the page
		// opens over it.
		PriveBex.setCurrentActivity(SkynetCache.get().getCurrentActivity());
		// Same call as the priced overload, but with price -1, no description and a different
		// forwarder type.
		PriveBex.showChargePage(-1.0F, null, extraInfo, serverId, 1,
				new ChargeCallbackForwarder(this, h));
	}

	@Override
	public void showChargeView(final float price, String desc,
			String extraInfo, String serverId, final PluginResultHandler h) {
		PriveBex.setCurrentActivity(SkynetCache.get().getCurrentActivity());
		PriveBex.showChargePage(price, desc, extraInfo, serverId, 1,
				new ChargeCallbackV2Forwarder(this, h));
	}

	@Override
	public void purchaseProduct(String identify, float price,
			String desc, String extraInfo, String serverId,
			final PluginResultHandler h) {
		PriveBex.setCurrentActivity(SkynetCache.get().getCurrentActivity());
		// Server-bound purchase; the Activity-based purchaseProduct passes 2 where this passes 1
		// and sends no price.
		PriveBex.purchaseProduct(identify, price, desc, extraInfo, serverId,
				1, new ChargeOrderForwarder(this, h));
	}

	@Override
	public void showHelpDialog(FragmentActivity activity, int methodId) {
	}

	@Override
	public void setCharegeOnce(boolean isOnce) {
		chargeOnce = isOnce;
		// Kept both locally and in the SDK, so getCharegeOnce needs no SDK call.
		PriveBex.setCharegeOnce(isOnce);
	}

	@Override
	public boolean getCharegeOnce() {
		return chargeOnce;
	}

	@Override
	public void setCharegeSuccess(boolean isSucc) {
	}

	@Override
	public boolean getCharegeSuccess() {
		return false;
	}

	@Override
	public void orderCreated(String cashOrderId) {
	}

	@Override
	public void onChargePageFinished() {
	}

	@Override
	public int getColor(String htmlColor) {
		return 0;
	}

	@Override
	public void showExit(Activity a, PluginResultHandler h) {
		// No isEnable guard here, so the SDK class must be present.
		PriveBex.showExit(a, new ExitCallbackForwarder(this, h));
	}

	@Override
	protected void onInitialize(Context context) {
	}

	@Override
	public void onApplicationCreate(Context context) {

		Log.d(tag, "Application initialize");
		// Also unguarded; it runs before onAppInit in the start order.
		PriveBex.onApplicationCreate(context);
	}

	final void jointOperatingPay(Context context) {
		// The config value names a plugin entry; an empty or missing value means no joint payment
		// plug-in.
		String jsonValue = SkynetCache.get().getConfig("openJointOperatePay");

		if (!TextUtils.isEmpty(jsonValue)) {
			PluginEntry entry = PluginManager.getDefault(null).findEntry(
					jsonValue);
			if (entry != null) {
				try {
					// The entry's main class is loaded uninitialized and must declare a static
					// getPayMethod(Context) returning a PaymentMethod; the null receiver in invoke
					// requires it to be static.
					Class clazz = Class.forName(entry.mainClass, false,
							getClass().getClassLoader());
					Method method = clazz.getDeclaredMethod("getPayMethod",
							new Class[] { Context.class });
					// Lets a non-public getPayMethod be called.
					method.setAccessible(true);

					PaymentMethod paymentMethod = (PaymentMethod) method
							.invoke(null, new Object[] { context });

					PriveBex.registerPaymentPlugin(SkynetCache.get()
							.getApplicationContext(), clazz, paymentMethod);
				} catch (Exception ex) {
					Log.e(tag, "class [" + entry.mainClass + "] not found");

					ex.printStackTrace();
				}
			} else
				Log.e(tag, "class [" + jsonValue + "] not found");
		}
	}

	/**
	 * Reads user and game ids from the "user" plug-in's extend values "LAST_LOGIN_USER_ID" and
	 * "GID"; that plug-in must exist, as it is used without a null check.
	 */
	public void setAccountInfo() {
		if (!isEnable()) {
			return;
		}

		LogUtil.d(tag, "setAccountInfo");

		UserInterface user = (UserInterface) PluginManager.getDefault(
				SkynetCache.get().getCurrentActivity()).findPlugin("user");

		String accessToken = SkynetCache.get().getAccessToken();
		String tokenSecret = SkynetCache.get().getTokenSecret();
		String userid = (String) user.getExtendValue("LAST_LOGIN_USER_ID");
		String gid = (String) user.getExtendValue("GID");

		PriveBexAccount account = new PriveBexAccount(accessToken, tokenSecret,
				userid, gid);
		PriveBex.setAccountInfo(SkynetCache.get().getCurrentActivity(), account);
	}

	@Override
	public void purchaseProduct(Activity context, String productIdentifier,
			PluginResultHandler h) {
		// Guard shared by the handler-taking methods: without the SDK class, only a non-null
		// handler hears ERROR and nothing is forwarded.
		if (!isEnable()) {
			if (h != null) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"pay sdk jar no found!"));
			}
		} else
			PriveBex.purchaseProduct(context, productIdentifier, 2,
					new PurchaseCallbackForwarder(this, h, productIdentifier));
	}

	@Override
	public String getGivensForProduct(String productId) {
		// Neutral answers when the SDK is missing: null here, false for purchase and sound checks,
		// -1 for sound status.
		if (!isEnable()) {
			return null;
		}
		return PriveBex.getGivensForProduct(productId);
	}

	@Override
	public void getGivensListForProduct(PluginResultHandler h) {
		if (!isEnable()) {
			if (h != null) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"pay sdk jar no found!"));
			}
		} else
			PriveBex.getGivensListForProduct(new IxlavikCallbackForwarder(this, h));
	}

	@Override
	public boolean isProductPurchased(String productId) {
		if (!isEnable()) {
			return false;
		}
		return PriveBex.isProductPurchased(productId);
	}

	@Override
	public void setCurrentActivity(Activity activity) {
		// Ignored without the SDK class; there is no handler to tell.
		if (!isEnable()) {
			return;
		}
		PriveBex.setCurrentActivity(activity);
	}

	@Override
	public void showRedeemView(Activity activity, PluginResultHandler h) {
		if (!isEnable()) {
			if (h != null) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"pay sdk jar no found!"));
			}
		} else
			PriveBex.showRedeemView(activity, new RedeemForwarder(this, h));
	}

	@Override
	public void getRedeemResult(Activity activity, String redeemCode,
			PluginResultHandler h) {
		if (!isEnable()) {
			if (h != null) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"pay sdk jar no found!"));
			}
		} else
			PriveBex.getRedeemResult(activity, redeemCode,
					new RedeemCodeForwarder(this, h));
	}

	@Override
	public boolean isSoundEnabled() {
		if (!isEnable()) {
			return false;
		}
		return PriveBex.isSoundEnabled();
	}

	@Override
	public int getSoundStatus() {
		if (!isEnable()) {
			return -1;
		}
		return PriveBex.getSoundStatus();
	}

	@Override
	public boolean isOperaterVersion() {
		// Skynet's start asks before its "skynet" plug-in starts the payment SDK (onAppInit): not done
		// yet is false, as the payment SDK answers while its start runs
		if (!isEnable() || !PriveBex.isSdkInitCompleted()) {
			return false;
		}
		return PriveBex.isOperaterVersion();
	}

	@Override
	public String getRate() {
		// Read from config whether or not the SDK loads; a missing or empty value becomes
		// "unknown".
		String rate = SkynetCache.get().getConfig(Skynet.PAY_RATE);
		return TextUtils.isEmpty(rate) ? "unknown" : rate;
	}

	@Override
	public void onResume(Activity activity) {
		// Lifecycle calls reach the SDK only when its class loads.
		if (isEnable())
			PriveBex.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {

		if (isEnable())
			PriveBex.onPause(activity);
	}

	private boolean isEnable() {
		// Loads the SDK class by name, uninitialized, through this plug-in's class loader.
		// Throwable also covers linkage errors. The result is not cached, so every guarded call
		// repeats the lookup and the debug log.
		boolean result = false;
		try {
			Class.forName("com.privebex.android.PriveBex", false, getClass()
					.getClassLoader());
			result = true;
		} catch (Throwable ex) {
			ex.printStackTrace();
		}

		LogUtil.d(tag, "===>payment.jar isEnabled = " + result);
		return result;
	}

	@Override
	public void onActivityResult(final Activity activity, int requestCode,
			int resultCode, Intent data) {
	}

	@Override
	public void getPredictPayment(PluginResultHandler h) {
		if (!isEnable()) {
			if (h != null) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"pay sdk jar no found!"));
			}
		} else
			PriveBex.getPredictPayment(new SimplePaymentListener(this, h));
	}

	@Override
	public void getPredictPayment(String productId, PluginResultHandler h) {
		if (!isEnable()) {
			if (h != null) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"pay sdk jar no found!"));
			}
		} else
			PriveBex.getPredictPayment(productId, new ProductPaymentListener(
					this, h));
	}

	@Override
	public void purchaseProduct(Activity context, String identifier, int methodId,
			float discount, PluginResultHandler h) {
		if (!isEnable()) {
			if (h != null) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"pay sdk jar no found!"));
			}
		} else
			PriveBex.purchaseProduct(context, identifier, methodId, discount,
					new PurchaseResultCallback(this, h));
	}

	@Override
	public void isAvailablePayment(Activity context, final int methodId,
			PluginResultHandler h) {
		if (!isEnable()) {
			if (h != null) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"pay sdk jar no found!"));
			}
		} else
			PriveBex.isAvailablePayment(context, methodId,
					new PaymentResultForwarder(this, h));
	}

	@Override
	public void getPayInfo(Activity activity, PluginResultHandler h) {
		if (!isEnable()) {
			if (h != null) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"pay sdk jar no found!"));
			}
		} else
			PriveBex.getPayPreInfo(activity, new PaymentMessageForwarder(this, h));
	}

	@Override
	public void thirdpayAgreementQuery(final int methodId,
			final PluginResultHandler p) {
		if (!isEnable()) {
			if (p != null) {
				p.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"pay sdk jar no found!"));
			}
		} else
			PriveBex.thirdPayAgreementQuery(methodId,
					new PaymentStatusForwarder(this, p));
	}

	@Override
	public void thirdpayAgreementSign(int methodId, String phone,
			String alipay_login_id, PluginResultHandler h) {
		if (!isEnable()) {
			if (h != null) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"pay sdk jar no found!"));
			}
		} else
			PriveBex.thirdPayAgreementSign(methodId, phone, alipay_login_id,
					new PaymentOutcomeForwarder(this, h));
	}

	@Override
	public void thirdpaySignAckVerify(int methodId, String signAck,
			PluginResultHandler h) {
		if (!isEnable()) {
			if (h != null) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"pay sdk jar no found!"));
			}
		} else
			PriveBex.thirdPaySignAckVerify(methodId, signAck,
					new PaymentReportForwarder(this, h));
	}

	@Override
	public void thirdpayAgreementunsign(int methodId, PluginResultHandler h) {
		if (!isEnable()) {
			if (h != null) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"pay sdk jar no found!"));
			}
		} else
			PriveBex.thirdPayAgreementunsign(methodId,
					new PaymentNotifyForwarder(this, h));
	}

	@Override
	public void isSupportSms(String productIdenfiter, PluginResultHandler h) {
		if (!isEnable()) {
			if (h != null) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"pay sdk jar no found!"));
			}
		} else
			PriveBex.isSupportSms(productIdenfiter, new PaymentEventForwarder(this, h));
	}

	@Override
	public void isOwnProudct(String playerId, String productIdenfiter, PluginResultHandler h) {
		if (!isEnable()) {
			if (h != null)
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"pay sdk jar no found!"));
		} else if (h != null) {
			// Answered at once, not by SDK callback: OK with "true" or "false" from the SDK's
			// purchase record, and only when a handler was given.
			h.onHandlePluginResult(new PluginResult(PluginResult.Status.OK,
					String.valueOf(PriveBex.isProductPurchased(productIdenfiter))));
		}
	}
}
