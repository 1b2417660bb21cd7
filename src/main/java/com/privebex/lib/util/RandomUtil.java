package com.privebex.lib.util;

import java.security.SecureRandom;

/**
 * 随机串 (本地生成的订单号等).
 */
public final class RandomUtil {

	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final SecureRandom RANDOM = new SecureRandom();

	private RandomUtil() {
	}

	public static String randomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is picked uniformly from the 62 in CHARS. Length 0 gives "", and a
			// negative length throws.
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
