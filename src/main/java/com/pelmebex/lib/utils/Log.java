package com.pelmebex.lib.utils;

/**
 * 游戏日志。enable 关闭时不输出；调用方也用它跳过拼接日志文字。
 */
public class Log {

	/**
	 * Checking this before concatenating skips building the log text when logging is disabled.
	 */
	public static boolean enable = true;

	public static void i(String tag, String msg) {
		if (enable) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (enable) {
			android.util.Log.e(tag, msg);
		}
	}
}
