package com.s1.lib.config;

/**
 * 调试开关（两个名字，同一个值），由 DebugFlags.setDebugEnabled 设置。
 */
public class Config {

	/**
	 * DebugFlags.setDebugEnabled keeps this equal to debugEnabled; change both together.
	 */
	public static boolean DEBUG = false;

	public static boolean debugEnabled = false;
}
