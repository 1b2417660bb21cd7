package com.s1.lib.utils;

import android.util.Log;

/**
 * SDK 日志输出。d/i/w 只在调试开关打开时输出（DebugFlags.setDebugEnabled），e 总是输出。
 */
public class LogUtil {

	/** 调试开关，由 SkynetConfig 经 DebugFlags 设置 */
	public static boolean DEBUG = false;

	public static void d(String tag, String msg) {
		if (DEBUG) {
			// String.valueOf hands Log the text "null" for a null message instead of a null
			// reference.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	/**
	 * Not gated by DEBUG, so errors reach the log even when debugging is off.
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Exception e) {
		Log.e(tag, String.valueOf(msg), e);
	}
}
