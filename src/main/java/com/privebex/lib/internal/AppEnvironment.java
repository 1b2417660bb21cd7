package com.privebex.lib.internal;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.DeviceInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

/**
 * 支付库的运行环境: PriveBex 放入的值 (consumer_key, channel_id, access_token, user_id, game_id,
 * supported_p_list, p_meta, a_meta ...) 和当前 Activity. 没有放入的键按 SDK 配置
 * (SkynetCache.getConfig: pay, game_type, sdk_version, default_p_list, is_carrier_version ...) 取,
 * 都没有时 getString 为 "".
 */
public class AppEnvironment {

	private static AppEnvironment instance;

	private Context context;

	private final HashMap<String, Object> values = new HashMap<String, Object>();

	private WeakReference<Activity> currentActivity;

	private AppEnvironment() {
	}

	public static synchronized AppEnvironment getInstance() {
		if (instance == null) {
			instance = new AppEnvironment();
		}
		return instance;
	}

	public static AppEnvironment getInstance(Context context) {
		AppEnvironment env = getInstance();
		if (env.context == null && context != null) {
			env.context = context.getApplicationContext();
		}
		return env;
	}

	public synchronized void put(String key, Object value) {
		values.put(key, value);
	}

	/** 放入的值只在本进程内有效 (账号和令牌每次启动由 SDK 重新给出) */
	public void commit() {
	}

	public synchronized Object get(String key) {
		return values.get(key);
	}

	public Object getValue(String key) {
		return get(key);
	}

	public String getString(String key) {
		Object value = get(key);
		if (value != null) {
			return String.valueOf(value);
		}
		SkynetCache cache = SkynetCache.get();
		return cache == null ? "" : cache.getConfig(key);
	}

	public String getConfig(String key) {
		return getString(key);
	}

	public String getChannelId() {
		return getString("channel_id");
	}

	public String getSdkVersion() {
		return getString("sdk_version");
	}

	public String getClientId() {
		return context == null ? "" : DeviceInfo.getDeviceIdentifier(context);
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public Context getContext() {
		return context;
	}

	public Activity getCurrentActivity() {
		return currentActivity == null ? null : currentActivity.get();
	}

	public void setCurrentActivity(Activity activity) {
		if (activity != null) {
			currentActivity = new WeakReference<Activity>(activity);
			if (context == null) {
				context = activity.getApplicationContext();
			}
		}
	}

	public void updateActivity(Activity activity) {
		setCurrentActivity(activity);
	}

	public void initForActivity(Activity activity) {
		setCurrentActivity(activity);
	}

	public void setLastPaymentId(long id) {
		put("last_payment_id", id);
	}
}
