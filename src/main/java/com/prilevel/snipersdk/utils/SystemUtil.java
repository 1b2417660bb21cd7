package com.prilevel.snipersdk.utils;

import android.os.Build;

/**
 * 设备信息：品牌、型号、系统版本。
 */
public class SystemUtil {

	/**
	 * Each call reads Build directly; nothing is cached.
	 */
	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
