/*
 * Singleton core plugin that runs app startup across the registered plugins and serves the shared
 * server requests. initialize notifies each plugin that listens for app init, with payment plugins
 * only when enabled, and can log the user in in the background. It checks for updates unless
 * custom update is configured, then sends the init, statistics, ad-type and session setup. Game
 * config and charge-point config come from a cache when possible and otherwise from ApiClient with
 * the consumer key and channel id. getString, getDrawable and getConfig need onInitialize to have
 * run.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.talvetro.psdk.PSDK;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.LoginContext;
import com.s1.lib.internal.PreferenceStore;
import com.s1.lib.internal.RequestCache;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.PaymentInterface;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.s1.lib.plugin.leisure.interfaces.InitializeInterface;
import com.s1.lib.plugin.leisure.interfaces.OnAppInitListener;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.SessionMonitor;
import com.s1.lib.utils.StorageUtil;
import com.s1.stat.StatAgent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SkynetPlugin extends Plugin implements InitializeInterface, OnLoginListener {

	private final static String TAG = "SkynetPlugin";
	private static SkynetPlugin instance;

	private LoginContext resourceLoader;
	private PreferenceStore settings;

	private SkynetPlugin() {

	}

	public static SkynetPlugin getInstance() {
		if (instance == null) {
			instance = new SkynetPlugin();
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initialize(Activity pActivity, String appId, String appKey, PluginResultHandler callback, boolean autoLogin) {
		// 初始化各插件
		PluginManager pluginManager = PluginManager.getDefault(null);
		List<PluginInterface> plugins = pluginManager.findAllPlugins(OnAppInitListener.class);
		for (PluginInterface plugin : plugins) {
			// This instanceof test guards the cast below even if the lookup returns other plugins.
			if (plugin instanceof OnAppInitListener) {
				boolean invokeOnAppInit = false;
				// A disabled payment plugin is skipped with a warning; every other listener is
				// notified.
				if (plugin instanceof PaymentInterface) {
					PaymentInterface paymentInterface = (PaymentInterface) plugin;
					if (paymentInterface.isEnabled()) {
						invokeOnAppInit = true;
					} else {
						Log.w(TAG, paymentInterface.getClass().getSimpleName() + " is not enabled");
					}
				} else {
					invokeOnAppInit = true;
				}
				if (invokeOnAppInit) {
					((OnAppInitListener) plugin).onAppInit(pActivity);
				}
			}
		}

		// 后台自动登录
		if (autoLogin) {
			// Expects a plugin registered as user that implements UserInterface.
			UserInterface userplugin = (UserInterface) pluginManager.findPlugin("user");
			// An authorized user is reported at once with the current user; otherwise
			// backgroundLoginFromInit runs reflectively and gets the callback to report through.
			// When autoLogin is false the callback is not used here.
			if (userplugin.isAuthorized()) {
				if (callback != null) {
					callback.onHandlePluginResult(userplugin.getSkynetUser());
				}
			} else {
				userplugin.invoke("backgroundLoginFromInit", new Class[] { PluginResultHandler.class }, new Object[] { callback });
			}
		}

		// 未使用定制升级时走SDK统一升级
		if (!isUseCustomUpdate(pActivity)) {
			// Without custom update, the SDK's own update check runs, with AppUpdater as the
			// listener.
			new UpdateChecker(this).checkUpdateWithListener(new AppUpdater(this));
		}
		AppInitHelper.requestAppInit();
		StatAgent.enable(true, SkynetCache.get().getSdkVersion() + "_");
		StatAgent.init(getApplicationContext(), appId, SkynetCache.get().getChannelId());

		HashMap customMap = new HashMap();
		customMap.put("app_key", SkynetCache.get().getConsumerKey());
		// Builds inline the same ad-type request that GameDaAction.requestAdType sends.
		ApiClient.request("GET", "promotion/get_game_ad_type", customMap, 0x00001100, GameDaAction.GameDaControlBean.class, new PromotionAdCallback(pActivity));
		SessionMonitor.getInstance().onAppInit();
		// 初始化Mars
		initMars(pActivity);
	}

	public String getConfig(String cmConfigName) {
		return settings.getValue(cmConfigName);
	}

	/**
	 * Unauthenticated calls use request type 0x00001100 and authenticated ones 0x00001101; no bean
	 * class is given, and PluginResultCallback passes the result to the caller.
	 */
	public void requestApi(String method, String apiUrl, boolean isAuth, HashMap<String, Object> cusParmMap, PluginResultHandler callback) {
		int requestType = 0x00001100;
		if (isAuth) {
			requestType = 0x00001101;
		}
		ApiClient.request(method, apiUrl, cusParmMap, requestType, null, new PluginResultCallback(this, callback));
	}

	@Override
	protected void onInitialize(Context applicationContext) {
		resourceLoader = new LoginContext(applicationContext);
		settings = PreferenceStore.getInstance(applicationContext);
		resourceLoader.loadFiles("skynet/impl", "string", new String[] { "values.xml" });
		resourceLoader.load();
	}

	@Override
	public String getString(String key) {
		return resourceLoader.getString(key);
	}

	@Override
	public Drawable getDrawable(String key) {
		return resourceLoader.getDrawable(key);
	}

	@Override
	public void checkUpdate(Map<String, Object> params, PluginResultHandler callback) {
		new UpdateChecker(this).checkUpdate(callback);
	}

	/**
	 * 是否使用定制的升级逻辑
	 */
	private boolean isUseCustomUpdate(Activity activity) {
		String useCustomUpdate = SkynetCache.get(activity.getApplicationContext()).getConfig("is_use_custom_update");
		// True for any non-empty value other than false in any letter case: yes or TRUE turn
		// custom update on, while null, empty or FALSE leave it off.
		boolean isDefine = !TextUtils.isEmpty(useCustomUpdate) && !useCustomUpdate.equalsIgnoreCase("false");
		return isDefine;
	}

	@Override
	public void getGameConfig(int sourceType, Map<String, String> cusParams, PluginResultHandler callback) {

		String config = RequestCache.getInstance().get("skynet_plugin_game_config");
		if (!TextUtils.isEmpty(config)) {
			// A cached game config is handed to the callback through post rather than called
			// directly, and no request is sent.
			post(new PluginResultPoster(this, callback, config));
		} else {
			GameConfigCallback responseCallback = new GameConfigCallback(this, callback);

			HashMap customMap = new HashMap();
			customMap.put("consumer_key", SkynetCache.get().getConsumerKey());
			customMap.put("channel_id", SkynetCache.get().getChannelId());
			// source_type is sent as a string, so 2 becomes "2".
			customMap.put("source_type", sourceType + "");

			// Caller parameters are copied last and override consumer_key, channel_id or
			// source_type if they share a key.
			if (cusParams != null) {
				Iterator<String> iterator = cusParams.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					customMap.put(key, cusParams.get(key));
				}
			}

			ApiClient.request("GET", "game_config", customMap, 0x00001101, null, responseCallback);
		}

	}

	private static final String CHARGE_POINT_CONFIG_KEY = "skynet_imple_plugin_charge_piont_config_data";
	private static final String CHARGE_POINT_REQ_TIME_KEY = "skynet_imple_plugin_charge_piont_config_data_req_time";

	/**
	 * 86,400,000 ms, the lifetime of the cached charge-point config.
	 */
	private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

	@Override
	public void getChargePointConfigInfos(Map<String, String> cusParmMap, PluginResultHandler callback) {
		// With no callback there is nowhere to deliver the result, so nothing is read or
		// requested.
		if (callback == null) {
			return;
		}
		String pointJsonStr = StorageUtil.getString(CHARGE_POINT_CONFIG_KEY);
		if (pointJsonStr == null || "".equals(pointJsonStr)) {
			rquestChargePointConfig(cusParmMap, callback);
		} else {
			long requestTime = StorageUtil.getLong(CHARGE_POINT_REQ_TIME_KEY);
			long nowTimeMillis = System.currentTimeMillis();
			// 缓存超过了1天则重新进行请求
			if (requestTime <= 0 || nowTimeMillis - requestTime >= ONE_DAY_MILLIS) {
				rquestChargePointConfig(cusParmMap, callback);
			} else {
				PluginResult result = new PluginResult(PluginResult.Status.OK, pointJsonStr);
				// Cached data is delivered with status OK on the caller's thread.
				callback(callback, result);
			}
		}
	}

	@Override
	public void getMultiChargePointConfig(Map<String, Object> cusParmMap, PluginResultHandler callback) {
		new ChargePointHelper().requestMultiChargePoint(this, cusParmMap, callback);

	}

	/**
	 * Null-safe delivery used by the cached charge-point path.
	 */
	void callback(PluginResultHandler callback, PluginResult result) {
		if (callback != null) {
			callback.onHandlePluginResult(result);
		}
	}

	/**
	 * This method writes neither storage key; the cache is refreshed only if
	 * ChargePointConfigCallback stores the response.
	 */
	private void rquestChargePointConfig(Map<String, String> cusParmMap, PluginResultHandler callback) {
		ChargePointConfigCallback configCallback = new ChargePointConfigCallback(this, callback);

		HashMap customMap = new HashMap();
		customMap.put("consumer_key", SkynetCache.get().getConsumerKey());
		customMap.put("channel_id", SkynetCache.get().getChannelId());
		// The SIM card type is sent as a string.
		customMap.put("sim_card_type", DeviceInfo.getSimCardType(SkynetCache.get().getApplicationContext()) + "");
		// Caller parameters override the default keys above when they share a key.
		if (cusParmMap != null) {
			Iterator<String> iterator = cusParmMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				customMap.put(key, cusParmMap.get(key));
			}
		}

		ApiClient.request("GET", "payments/spec_charge_point", customMap, 0x00001101, null, configCallback);
	}

	// 使用定制升级时提示版本更新
	@Override
	public void versionUpdateCheck(Map<String, Object> cusParmMap, PluginResultHandler callback) {
		// Acts only when custom update is configured; otherwise the callback is never called.
		if (isUseCustomUpdate(SkynetCache.get().getCurrentActivity())) {
			new UpdateChecker(this).tipUpdate(callback);
		}
	}

	// 使用定制升级时提示用户更新
	@Override
	public void versionUpdate(Map<String, Object> cusParmMap, PluginResultHandler callback) {
		if (isUseCustomUpdate(SkynetCache.get().getCurrentActivity())) {
			// Like versionUpdateCheck, the callback is never called unless custom update is
			// configured.
			new UpdateChecker(this).promptUpdate(callback);
		}
	}

	/**
	 * 初始化Mars
	 */
	private void initMars(Context context) {
		try {
			Class<?> clz = Class.forName("com.is.mars.marsInterface");
			Method method = clz.getMethod("initialize", Context.class, String.class, String.class, String.class, String.class, String.class, String.class);
			method.invoke(null, context, SkynetCache.get().getOldUDID(), SkynetCache.get().getNewUDID(), SkynetCache.get().getSdkVersion(),
					SkynetCache.get().getConfig("game_version"), SkynetCache.get().getConsumerKey(), SkynetCache.get().getChannelId());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用psdk接口
	 */
	private void psdk() {
		try {
			// The value stored under userid is cast to String; a different type throws
			// ClassCastException, which the catch below handles.
			String userId = (String) SkynetCache.get().get("userid");
			PSDK.open(SkynetCache.get().getCurrentActivity(), userId, new PsdkCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void umc() {

	}

	/**
	 * 判断umc是否可用
	 */
	private boolean isUMCEnable() {
		boolean isEnable = true;
		try {
			Class<?> clazz = Class.forName("com.dsky.android.umc.api.UmcAPI");
		} catch (Throwable e) {
			isEnable = false;
			e.printStackTrace();
		}
		return isEnable;
	}

	@Override
	public void onUserLoggedIn(Activity ui) {
		// The psdk call runs before the session monitor is told about the login.
		psdk();
		SessionMonitor.getInstance().onUserLogin();
	}
}
