package com.s1.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.internal.SkynetCache;

/**
 * SDK 的本地键值存储（SharedPreferences "skynet_storage"），用 SkynetCache 中的应用 Context。
 * 没有保存过的键返回 null（getLong 返回 0）。
 */
public class StorageUtil {

	private static final String PREFS_NAME = "skynet_storage";

	/**
	 * The preferences are looked up through SkynetCache.get() on every call, so the cache must
	 * exist before any read or write.
	 */
	private static SharedPreferences prefs() {
		return SkynetCache.get().getApplicationContext()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		return prefs().getString(key, null);
	}

	/**
	 * get and read only forward to getString; put, save and saveString only forward to putString.
	 */
	public static String get(String key) {
		return getString(key);
	}

	public static String read(String key) {
		return getString(key);
	}

	public static void putString(String key, String value) {
		// commit() writes to disk before it returns, so the value is stored once this call ends.
		prefs().edit().putString(key, value).commit();
	}

	public static void put(String key, String value) {
		putString(key, value);
	}

	public static void save(String key, String value) {
		putString(key, value);
	}

	public static void saveString(String key, String value) {
		putString(key, value);
	}

	public static long getLong(String key) {
		// A key never saved reads as 0, the same as a stored 0.
		return prefs().getLong(key, 0L);
	}

	public static void putLong(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	public static void remove(String key) {
		prefs().edit().remove(key).commit();
	}
}
