/*
 * Connects the host plugin framework to WGPlatform for QQ and WeChat login. onInitialize
 * configures WGPlatform with app ids and keys from SkynetCache config and registers a
 * PlatformObserver, so it must run before showLoginView, which picks QQ or WeChat from the cached
 * LoginType and starts the login. The outcome arrives later in PlatformObserver.OnLoginNotify: on
 * success it builds a JSON body of open id, keys and pf values and queues a SocialLoginTask on the
 * ApiClient executor; on the listed failure flags it closes the loading bar and reports an error
 * to the stored handler. Handler, plugin, activity and observer are static fields, so the latest
 * assignment applies to every instance. The activity lifecycle callbacks forward intents and
 * resume, pause and destroy events to WGPlatform.
 */
package com.dornero.android.user.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.s1.lib.plugin.interfaces.UserModuleInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLifeCycleListener;
import com.tencent.msdk.api.CallbackRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * MSDK Plugin
 */
public class MSDKUserPlugin extends Plugin implements UserInterface, UserModuleInterface, OnLifeCycleListener {
	protected static final String DEFAULT_TAG = "MSDKUserPlugin";
	public static final String MSK_HANDLER = "msdk_handler";
	/**
	 * Reported once through DsStateAPI.onActionReportEvent each time the one-argument constructor
	 * runs.
	 */
	public static int QQ_LOGIN_ACITON_ID = 1012;
	static {
		// Runs when the class is first loaded; if the native library cannot be found, loadLibrary
		// throws UnsatisfiedLinkError and class initialisation fails.
		System.loadLibrary("NativeRQD");
	}
	private static String logTag = DEFAULT_TAG;
	/**
	 * Holds the last value read from the cache key LoginType; only the two type strings below
	 * start a login.
	 */
	private volatile String loginType;
	private Handler handler;
	private final String QQ_LOGIN_TYPE = "qqlogin";
	private final String WECHAT_LOGIN_TYPE = "wechatlogin";
	private static final int MSDK_LOGIN_TYPE = 5;
	/**
	 * Set by showLoginView and used by the observer only on failure flags; the success path
	 * reports through a LoginResultCallback instead.
	 */
	static PluginResultHandler loginHandler;
	/**
	 * Kept in a static field so the observer handed to WGSetObserver stays referenced by this
	 * class.
	 */
	private static PlatformObserver observer;
	/**
	 * Assigned only by the one-argument constructor; the observer uses it to show and close the
	 * loading bar.
	 */
	static Plugin plugin;
	/**
	 * Last activity given to showLoginView, later passed to showLoadingBar when a login succeeds.
	 */
	static Activity activity;
	private String pfExtra = "";

	public MSDKUserPlugin() {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.d(logTag, "MSDKUserPlugin()".toString());
		}
	}

	/**
	 * Stores sns in the static plugin field, so the most recently constructed instance's plugin is
	 * the one every observer callback uses.
	 */
	public MSDKUserPlugin(Plugin sns) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.d(logTag, "MSDKUserPlugin(Plugin userPlugin)".toString());
		}
		plugin = sns;
		DsStateAPI.onActionReportEvent(QQ_LOGIN_ACITON_ID);
	}

	@Override
	public void showLoginView(Activity activity, String extraInfo, PluginResultHandler resultHandler) {
		if (activity != null) {
			this.activity = activity;
			loginHandler = resultHandler;
			loginType = (String) SkynetCache.get().get("LoginType");
			if (QQ_LOGIN_TYPE.equals(loginType)) {
				if (SkynetConfig.DEBUG_VERSION) {
					Log.d(logTag, "login LoginType:" + loginType);
				}
				WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
			} else if (WECHAT_LOGIN_TYPE.equals(loginType)) {
				if (SkynetConfig.DEBUG_VERSION) {
					Log.d(logTag, "login LoginType:" + loginType);
				}
				WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
			}
		}
	}

	/**
	 * Inner class that receives WGPlatform callbacks; it reads the outer static fields rather than
	 * holding its own state.
	 */
	final class PlatformObserver implements WGPlatformObserver {

		@Override
		public final void OnLoginNotify(LoginRet loginRet) {
			Logger.d("called");
			Logger.d("loginRet.flag" + loginRet.flag);
			if (SkynetConfig.DEBUG_VERSION) {
				Log.d(logTag, "loginRet.flag" + loginRet.flag);
			}
			String openId;
			String pf;
			String pfKey = null;
			openId = loginRet.open_id;
			pf = loginRet.pf;
			pfKey = loginRet.pf_key;
			switch (loginRet.flag) {
			// 登陆成功
			case 0:
				if (SkynetConfig.DEBUG_VERSION) {
					Log.d(logTag, "CallbackFlag.eFlag_Succ".toString());
				}
				// Only logs the token types 3 and 5 with their values masked; nothing from this
				// loop is stored.
				for (TokenRet token : loginRet.token) {
					switch (token.type) {
					// WeChat access token
					case 3:
						String wxAccessToken = token.value;
						long wxExpiration = token.expiration;
						if (SkynetConfig.DEBUG_VERSION) {
							Log.d(logTag, "wxAccessToken:" + (wxAccessToken != null ? "***" : null));
						}
						if (SkynetConfig.DEBUG_VERSION) {
							Log.d(logTag, "wxAccessTokenExpire:" + wxExpiration);
						}
						break;
					// WeChat refresh token
					case 5:
						String wxRefreshToken = token.value;
						long wxRefreshTokenExpire = token.expiration;
						if (SkynetConfig.DEBUG_VERSION) {
							Log.d(logTag, "wxRefreshToken:" + (wxRefreshToken != null ? "***" : null));
						}
						if (SkynetConfig.DEBUG_VERSION) {
							Log.d(logTag, "wxRefreshTokenExpire:"
									+ wxRefreshTokenExpire);
						}
						break;
					}
				}
				try {
					JSONObject param = new JSONObject();
					// platform is an int, so it is compared against the enum's val() rather than
					// the enum itself.
					if (loginRet.platform == EPlatform.ePlatform_Weixin.val()) {
						// 微信登录成功回调
						param.put("openid", loginRet.open_id);
						// For WeChat both openkey and pay_token take the type 3 token, whereas the
						// QQ branch uses type 1 for openkey and type 2 for pay_token.
						param.put("openkey",
								loginRet.getTokenByType(3));
						param.put("platform", "wexin");
						param.put("pf", loginRet.pf);
						param.put("pfkey", loginRet.pf_key);
						param.put("user_id", loginRet.user_id);
						param.put("pay_token",
								loginRet.getTokenByType(3));
						if (SkynetConfig.DEBUG_VERSION) {
							Log.d(logTag, "pf/openid/openkey/platform/" + pf
									+ "/" + openId + "/" + pfExtra + "/wexin");
						}
					} else if (loginRet.platform == EPlatform.ePlatform_QQ
							.val()) {
						// QQ登录成功回调
						param.put("openid", loginRet.open_id);
						param.put("openkey", loginRet.getTokenByType(1));
						param.put("platform", "qq");
						param.put("pf", loginRet.pf);
						param.put("pfkey", loginRet.pf_key);
						param.put("user_id", loginRet.user_id);
						param.put("pay_token", loginRet.getTokenByType(2));
						if (SkynetConfig.DEBUG_VERSION) {
							Log.d(logTag, "pf/openid/openkey/platform/" + pf
									+ "/" + openId + "/" + pfExtra + "/qq");
						}
					}
					// If the platform matches neither branch, param stays empty and "{}" is still
					// sent.
					plugin.showLoadingBar(activity);
					// Returns at once; the server response is handled by LoginResultCallback,
					// which is built with this observer.
					snsSocialLogin(param.toString(), new LoginResultCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
					if (SkynetConfig.DEBUG_VERSION && e.getMessage() != null) {
						Log.e(logTag, e.getMessage());
					}
				}
				break;
			case 2000:
				// The toast text is found by name in the app's own package through getResourceId
				// before the case continues into the failure handling.
				Context appContext = SkynetCache.get().getApplicationContext();
				int messageId = getResourceId(appContext, "not_install_weixin", "string");
				makeToast(appContext.getString(messageId));
				// falls through to the failure handling
			case 1001:
			case 1002:
			case 1004:
			case 1005:
			case 2001:
			case 2002:
			case 2004:
				Logger.d(loginRet.desc);
				if (SkynetConfig.DEBUG_VERSION) {
					Log.e(logTag, "Login fail");
				}
				// Closed even when no bar was shown, since failures can arrive without a preceding
				// success.
				plugin.closeLoadingBar();
				// loginHandler is static and set by showLoginView; a failure notice that arrives
				// before any login call has no handler and is only logged.
				if (loginHandler != null) {
					// The error message is the platform's desc text unchanged.
					loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, loginRet.desc));
				}
				break;
			// WX refreshtoken成功
			case 2005:
				if (SkynetConfig.DEBUG_VERSION) {
					Log.d(logTag, "eFlag_WX_RefreshTokenSucc".toString());
				}
				for (TokenRet ret : loginRet.token) {
					switch (ret.type) {
					case 3: {
						String wxAccessToken = ret.value;
						long wxExpiration = ret.expiration;
						if (SkynetConfig.DEBUG_VERSION) {
							Log.d(logTag, "wxAccessToken:" + (wxAccessToken != null ? "***" : null));
						}
						if (SkynetConfig.DEBUG_VERSION) {
							Log.d(logTag, "wxAccessTokenExpire:" + wxExpiration);
						}
						break;
					}
					case 5: {
						String wxRefreshToken = ret.value;
						long wxRefreshTokenExpire = ret.expiration;
						if (SkynetConfig.DEBUG_VERSION) {
							Log.d(logTag, "wxRefreshToken:" + (wxRefreshToken != null ? "***" : null));
						}
						if (SkynetConfig.DEBUG_VERSION) {
							Log.d(logTag, "wxRefreshTokenExpire:"
									+ wxRefreshTokenExpire);
						}
						break;
					}
					}
				}
				break;
			case 2006:
				// WX refreshtoken失败
				if (SkynetConfig.DEBUG_VERSION) {
					Log.d(logTag, "eFlag_WX_RefreshTokenFail".toString());
				}
				break;
			case 2008:
				// WX refreshtoken过期
				if (SkynetConfig.DEBUG_VERSION) {
					Log.d(logTag, "eFlag_WX_RefreshTokenExpired".toString());
				}
				
				break;
			// Unlisted flags leave the loading bar and loginHandler untouched.
			default:
				break;
			}
		}

		private void logCallbackRet(CallbackRet ret) {
			Logger.d(ret.toString() + ":flag:" + ret.flag);
			Logger.d(ret.toString() + "desc:" + ret.desc);
			Logger.d(ret.toString() + "platform:" + ret.platform);
		}

		@Override
		public final void OnShareNotify(ShareRet shareRet) {
			Logger.d("called");
			switch (shareRet.flag) {
			case 1001:
			case 1003:
				Logger.d(shareRet.desc);
				break;
			case 2000:
			case 2001:
			case 2002:
				Logger.d(shareRet.desc);
			default:
				break;
			}
		}

		@Override
		public final void OnWakeupNotify(WakeupRet wakeupRet) {
			Logger.d("OnWakeupNotify called");
			switch (wakeupRet.flag) {
			case 0:
				if (SkynetConfig.DEBUG_VERSION) {
					Log.d(logTag, "OnWakeupNotify->CallbackFlag.eFlag_Succ".toString());
				}
				break;
			}
		}

		@Override
		public final String OnCrashExtMessageNotify() {
			Date date = new Date();
			return "Upload extra crashing message on "
					+ new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(date);
		}

		@Override
		public final void OnLocationNotify(RelationRet ret) {
			Logger.d(ret);
		}

		@Override
		public final void OnRelationNotify(RelationRet ret) {
			Logger.d("OnRelationNotify" + ret);

		}

		@Override
		public final void OnFeedbackNotify(int flag, String desc) {
		}

	}

	@Override
	public int getLoginType() {
		return MSDK_LOGIN_TYPE;
	}

	@Override
	public String getFollowersUrl() {
		return null;
	}

	@Override
	public String getFriendsUrl() {
		return null;
	}

	@Override
	public String getBilateralUrl() {
		return null;
	}

	/**
	 * Queues a SocialLoginTask on the shared ApiClient executor, so the request runs off the
	 * calling thread and the result reaches cb later.
	 */
	private void snsSocialLogin(String postParam, RequestCallback cb) {
		ApiClient.getExecutor().execute(new SocialLoginTask(this, postParam, cb));
	}
	/**
	 * Runs on the same executor as snsSocialLogin, passing method, path and params unchanged to
	 * OauthRequestTask.
	 */
	void requestOauth(final String method, final String path, final HashMap<String, ?> params,
			final RequestCallback cb) {
		ApiClient.getExecutor().execute(new OauthRequestTask(this, method, path, params, cb));
	};

	/**
	 * The activity argument is ignored; logout is global to WGPlatform.
	 */
	public static void logout(Activity activity) {
		WGPlatform.WGLogout();
	}

	/**
	 * Maps landscape to 0 and portrait to 1; any other orientation value keeps the default 1. The
	 * result is only written to the debug log in onInitialize.
	 */
	private int getConfiguration(Context context) {
		int result = 1;
		int orientaion = context.getResources().getConfiguration().orientation;
		switch (orientaion) {
		case Configuration.ORIENTATION_LANDSCAPE:
			result = 0;
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			result = 1;
			break;
		}

		return result;
	}

	public int getResourceId(Context context, String sourceName,
			String tyeName) {
		// getIdentifier returns 0 when no resource of that name and type exists in the app
		// package.
		return context.getResources().getIdentifier(sourceName, tyeName, context.getPackageName());
	}

	private void makeToast(String msg) {
		// Wraps the message in a ToastTask and hands it to post, so callers on any thread can
		// request a toast.
		post(new ToastTask(this, msg));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
	};

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.d(logTag, "onCreate".toString());
		}
		if (WGPlatform.IsDifferentActivity(activity)) {
			Logger.d("Warning!"
					+ "Reduplicate game activity was detected.Activity will finish immediately.");
			activity.finish();
		} else {
			WGPlatform.handleCallback(activity.getIntent());
			if (WGPlatform.wakeUpFromHall(activity.getIntent())) {
				Logger.d("LoginPlatform is Hall");
			} else {
				Logger.d("LoginPlatform is not Hall");
			}
		}
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onNewIntent(Intent intent) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.d(logTag, "onNewIntent".toString());
		}
		if (WGPlatform.wakeUpFromHall(intent)) {
			Logger.d("LoginPlatform is Hall");
			Logger.d(intent);
			WGPlatform.handleCallback(intent);
		} else {
			Logger.d("LoginPlatform is not Hall");
			Logger.d(intent);
			WGPlatform.handleCallback(intent);
		}
	}

	@Override
	public void onResume(Activity activity) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.d(logTag, "onResume".toString());
		}
		// Forwarded so WGPlatform tracks the foreground state of the game activity.
		WGPlatform.onResume();
	}

	@Override
	public void onPause(Activity activity) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.d(logTag, "onPause".toString());
		}
		WGPlatform.onPause();
	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.d(logTag, "onDestroy".toString());
		}
		// Forwarded with the activity being destroyed.
		WGPlatform.onDestory(activity);
	}

	@Override
	protected void onInitialize(Context context) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.d(logTag, "onInitialize".toString());
		}
		int configuration = getConfiguration(context);
		Activity currentActivity = SkynetCache.get().getCurrentActivity();
		String qq_appid = SkynetCache.get().getConfig("qq_appid");
		String qq_appkey = SkynetCache.get().getConfig("qq_appkey");
		String wechat_appid = SkynetCache.get().getConfig("wechat_appid");
		String wechat_appkey = SkynetCache.get().getConfig("wechat_appkey");
		if (SkynetConfig.DEBUG_VERSION) {
			// The app keys are masked in the log while the ids are printed as they are.
			Log.d(logTag, "or:" + configuration + " qq_appid/qq_appkey/wechat_appid/wechat_appkey/rate"
					+ qq_appid + "/" + (qq_appkey != null ? "***" : null) + "/" + wechat_appid + "/"
					+ (wechat_appkey != null ? "***" : null) + "/");
		}
		MsdkBaseInfo baseInfo = new MsdkBaseInfo();
		baseInfo.qqAppId = qq_appid;
		baseInfo.qqAppKey = qq_appkey;
		baseInfo.wxAppId = wechat_appid;
		baseInfo.wxAppKey = wechat_appkey;
		// offerId reuses the QQ app id rather than a separate config value.
		baseInfo.offerId = qq_appid;
		WGPlatform.Initialized(currentActivity, baseInfo);
		WGPlatform.WGSetPermission(16777215);
		WGPlatform.WGSetObserver(observer = new PlatformObserver());
		Intent intent = currentActivity.getIntent();
		WGPlatform.handleCallback(intent);

	}
}
