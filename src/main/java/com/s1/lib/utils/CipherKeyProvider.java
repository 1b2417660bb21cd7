package com.s1.lib.utils;

import android.content.Context;

import com.s1.lib.internal.PreferenceStore;

import java.util.UUID;

/**
 * 设备相关的密钥和新版设备号（nudid）。
 */
public class CipherKeyProvider {

	/**
	 * 切换环境配置文件（.skynet/v2/config.data）的密钥：本机的旧版设备号。
	 */
	public static String getKey(Context context) {
		// The key changes if the IMEI, ANDROID_ID, maker or model reads differently, and the
		// config file then no longer decrypts.
		return DeviceInfo.getUdid(context);
	}

	/**
	 * 新版设备号：配置里有（SkynetConfig 写入的 nudid）就用它，否则生成一个随机值并保存。
	 */
	public static synchronized String getNewUdid(Context context) {
		// Synchronized, so two first-time callers cannot each generate and store a different
		// value.
		PreferenceStore store = PreferenceStore.getInstance(context);
		String nudid = store.get("nudid");
		if (nudid == null || nudid.length() == 0) {
			// The random UUID makes the value differ even between identical devices. It stays
			// stable only while the stored entry survives.
			nudid = FileUtil.md5(DeviceInfo.getUdid(context) + UUID.randomUUID().toString());
			store.put("nudid", nudid);
		}
		return nudid;
	}

	public static String getNudid(Context context) {
		return getNewUdid(context);
	}
}
