package com.privebex.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.s1.lib.utils.DeviceInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 应用, 网络和设备的信息 (订单统计和通知栏用).
 */
public final class NetworkUtil {

	private NetworkUtil() {
	}

	public static String getVersionName(Context context) {
		return DeviceInfo.getVersionName(context);
	}

	public static String getAppName(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		// getApplicationLabel falls back to the package name when the app has no label.
		return String.valueOf(context.getPackageManager().getApplicationLabel(info));
	}

	public static String getGameName(Context context) {
		return getAppName(context);
	}

	public static int getAppIcon(Context context) {
		// This is a resource id, and it is 0 when the manifest sets no icon.
		return context.getApplicationInfo().icon;
	}

	public static String getNetType(Context context) {
		return DeviceInfo.getNetworkType(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return DeviceInfo.isNetworkAvailable(context);
	}

	public static boolean isConnected(Context context) {
		return DeviceInfo.isNetworkConnected(context);
	}

	/** 本机的第一个非回环 IPv4 地址; 没有时为 "" */
	public static String getIpAddress() {
		try {
			// getNetworkInterfaces can return null; the exception that follows is caught and "" is
			// returned.
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
					// Four address bytes select IPv4. The first match in interface order wins.
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Flags 0 check only that the package is present; no extra package data is loaded.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getImsi(Context context) {
		// This always returns "", so callers get no IMSI from here.
		return "";
	}

	public static String getImei(Context context) {
		return DeviceInfo.getImei(context);
	}

	public static String getApkSignature(Context context) {
		return DeviceInfo.getSignature(context);
	}
}
