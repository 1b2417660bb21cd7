package com.privebex.lib.config;

/**
 * 支付方式同步的调试开关 (LibConfig.init 设置).
 */
public final class SdkConfig {

	/**
	 * Stays false until LibConfig.init copies the SDK flag.
	 */
	public static boolean debug;

	private SdkConfig() {
	}
}
