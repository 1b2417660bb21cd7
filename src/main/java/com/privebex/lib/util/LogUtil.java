package com.privebex.lib.util;

/**
 * 支付库的日志, 即 SDK 核心的 LogUtil (同一个调试开关), 加上支付库的方法名.
 */
public class LogUtil extends com.s1.lib.utils.LogUtil {

	/**
	 * log and debug are the same call; each wrapper maps to one inherited method.
	 */
	public static void log(String tag, String msg) {
		d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void info(String tag, String msg) {
		i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		w(tag, msg);
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}
}
