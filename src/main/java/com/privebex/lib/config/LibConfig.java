package com.privebex.lib.config;

import android.app.Activity;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.utils.LogUtil;

/**
 * 支付库的调试开关 (跟随 SDK 的调试开关) 和服务器地址 (SDK 的支付服务器).
 */
public final class LibConfig {

	public static boolean DEBUG;
	public static boolean DEBUG_MODE;
	public static boolean debug;

	public static String SERVER_URL;
	public static String serverUrl;

	/** 1: 没有登录时提示登录错误, 否则提示网络错误 */
	private static int mode;

	private LibConfig() {
	}

	public static void init() {
		// All three debug flags hold the same value, and it is copied to SdkConfig as well.
		DEBUG = DEBUG_MODE = debug = LogUtil.DEBUG;
		SdkConfig.debug = debug;
		// The URL is read from the SDK each time init runs. Both fields stay null before that.
		SERVER_URL = serverUrl = SkynetConfig.SKYNET_PAYMENT_URL;
	}

	public static void initWithActivity(Activity activity) {
		init();
	}

	public static int getMode() {
		return mode;
	}

	/** 闪屏启动时再读一次设置 (类加载之后 SDK 的调试开关和服务器地址可能已设置过). */
	public static void setup() {
		// Re-reads the values, since the SDK's switches may have changed after class load.
		init();
	}
}
