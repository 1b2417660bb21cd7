package com.s1.lib.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.s1.lib.internal.SkynetCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 设备信息：全部取自系统（屏幕、网络、电话、账号、安装包），取不到时为 null 或空串。
 */
public class DeviceInfo {

	private static final String TAG = "DeviceInfo";

	/** 运营商：未知、移动、联通、电信 */
	private static final int SIM_UNKNOWN = 0;
	/**
	 * Values returned by getSimCardType.
	 */
	private static final int SIM_CMCC = 1;
	private static final int SIM_UNICOM = 2;
	private static final int SIM_TELECOM = 3;

	// ---------------------------------------------------------------- 屏幕

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5f rounds to the nearest pixel: 10 dp at density 1.5 is 15.0, giving 15; at
		// 1.33 it is 13.3, giving 13.
		return (int) (dip * getDensity(context) + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return dipToPx(context, dp);
	}

	/**
	 * 屏幕宽高（像素），{宽, 高}。
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Reflects the current rotation, so width and height swap when the device turns.
		wm.getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 分辨率，"宽x高"。
	 */
	public static String getResolution(Context context) {
		int[] size = getScreenSize(context);
		return size[0] + "x" + size[1];
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isTablet(Context context) {
		// Large and xlarge both count, because the masked size bits are compared with >=.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	// ---------------------------------------------------------------- 网络

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated the same as having no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Available only means a connection is possible; isNetworkConnected is the stricter check.
		return info != null && info.isAvailable();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 网络类型："wifi"、"2g"、"3g"、"4g"、"mobile"，没有网络为 "none"。
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A network that exists but is not connected also reports "none".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Every type other than Wi-Fi, not just mobile, goes on to the subtype switch, so an
		// unknown subtype ends as "mobile".
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2g";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "3g";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4g";
		// Subtypes not listed above, including newer ones, also give "mobile".
		default:
			return "mobile";
		}
	}

	// ---------------------------------------------------------------- 电话与标识

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImei(Context context) {
		// Also catches the SecurityException thrown without the phone-state permission; the result
		// is then null.
		try {
			TelephonyManager tm = telephony(context);
			return tm == null ? null : tm.getDeviceId();
		} catch (Exception e) {
			LogUtil.d(TAG, "imei: " + e);
			return null;
		}
	}

	public static String getPhoneNumber() {
		try {
			// Any failure, including a missing permission or a missing cached context, ends as
			// null.
			TelephonyManager tm = telephony(SkynetCache.get().getApplicationContext());
			return tm == null ? null : tm.getLine1Number();
		} catch (Exception e) {
			LogUtil.d(TAG, "phone number: " + e);
			return null;
		}
	}

	/**
	 * 运营商类型，按 SIM 卡的 MCC+MNC 判断：1 移动，2 联通，3 电信，0 未知。
	 */
	public static int getSimCardType(Context context) {
		TelephonyManager tm = telephony(context);
		String op = tm == null ? null : tm.getSimOperator();
		// With no SIM, the operator is usually "", which falls through to unknown at the end.
		if (op == null) {
			return SIM_UNKNOWN;
		}
		if (op.equals("46000") || op.equals("46002") || op.equals("46007") || op.equals("46008")) {
			return SIM_CMCC;
		}
		if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
			return SIM_UNICOM;
		}
		if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
			return SIM_TELECOM;
		}
		return SIM_UNKNOWN;
	}

	/**
	 * 设备标识：系统的 ANDROID_ID。
	 */
	public static String getDeviceIdentifier(Context context) {
		// May be null; getUdid then appends the text "null".
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 旧版设备号：IMEI、ANDROID_ID、厂商和型号拼接后的 MD5。
	 */
	public static String getUdid(Context context) {
		StringBuilder sb = new StringBuilder();
		// The field order and the '|' separators are part of the value. Changing either changes
		// every device's udid and the config key from CipherKeyProvider.getKey.
		sb.append(getImei(context)).append('|').append(getDeviceIdentifier(context)).append('|')
				.append(Build.MANUFACTURER).append('|').append(Build.MODEL);
		return FileUtil.md5(sb.toString());
	}

	/**
	 * 设备上第一个 Google 账号名，没有则为 null。
	 */
	public static String getGoogleAccount() {
		try {
			Account[] accounts = AccountManager.get(SkynetCache.get().getApplicationContext())
					.getAccountsByType("com.google");
			// Takes only the first account, in whatever order AccountManager returns them.
			return accounts.length > 0 ? accounts[0].name : null;
		} catch (Exception e) {
			LogUtil.d(TAG, "google account: " + e);
			return null;
		}
	}

	/**
	 * CPU 最高频率（kHz，取自 cpufreq），读不到为 0。
	 */
	public static long getCpuFrequency() {
		BufferedReader reader = null;
		try {
			// Reads cpu0 only; the value is in kHz, so "1800000" means 1.8 GHz.
			reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			String line = reader.readLine();
			return line == null ? 0 : Long.parseLong(line.trim());
		} catch (Exception e) {
			// A missing file, no read permission or non-numeric text all give 0.
			return 0;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	// ---------------------------------------------------------------- 安装包

	public static String getVersionName(Context context) {
		try {
			// The own package is always installed, so null comes only from a missing versionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}

	public static boolean hasPackage(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		return hasPackage(context, packageName);
	}

	/**
	 * 打开系统安装界面安装指定的 APK。
	 */
	public static void installApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets context be a non-activity context, such as the application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 指定安装包签名证书的 MD5（32 位小写十六进制），未安装或没有签名时为 null。
	 */
	public static String getValue(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			if (info.signatures == null || info.signatures.length == 0) {
				return null;
			}
			// Only the first signature counts when a package has several signers.
			return md5Hex(info.signatures[0]);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 本应用签名证书的 MD5。
	 */
	public static String getSignature(Context context) {
		return getValue(context, context.getPackageName());
	}

	public static String getSignKey(Context context) {
		return getSignature(context);
	}

	private static String md5Hex(Signature signature) {
		try {
			byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(signature.toByteArray());
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// & 0xff turns the signed byte into 0..255, so %02x always gives two digits: byte
				// -1 becomes "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Returns null instead of throwing when MD5 is unavailable.
			return null;
		}
	}
}
