package com.privebex.lib.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.privebex.lib.internal.AppEnvironment;

/**
 * 支付记录 (上次的支付方式, 金额) 存在应用的默认 SharedPreferences.
 */
public final class PrefsUtil {

	private PrefsUtil() {
	}

	private static SharedPreferences prefs() {
		// AppEnvironment must hold a context before the first call.
		return PreferenceManager.getDefaultSharedPreferences(AppEnvironment.getInstance().getContext());
	}

	/** 没有时为 -1 */
	public static int getInt(String key) {
		return prefs().getInt(key, -1);
	}

	public static void putInt(String key, int value) {
		// commit writes synchronously on the calling thread.
		prefs().edit().putInt(key, value).commit();
	}

	public static void putFloat(String key, float value) {
		// Keys written here hold floats, and reading them with getInt throws ClassCastException.
		prefs().edit().putFloat(key, value).commit();
	}
}
