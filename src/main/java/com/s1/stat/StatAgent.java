package com.s1.stat;

import android.content.Context;

import com.s1.lib.utils.LogUtil;

/**
 * SDK 统计的开关和应用标识（应用 id、渠道、版本标记），事件由 EventReporter 记下。
 */
public class StatAgent {

	private static final String TAG = "StatAgent";

	static boolean enabled;
	static String versionTag;
	static String appId;
	static String channelId;

	public static void enable(boolean enable, String version) {
		enabled = enable;
		versionTag = version;
	}

	public static void init(Context context, String app, String channel) {
		appId = app;
		channelId = channel;
		// versionTag is whatever enable set, so it is null here if enable has not run first.
		LogUtil.d(TAG, "init app=" + app + ", channel=" + channel + ", version=" + versionTag);
	}
}
