package com.s1.lib.utils;

/**
 * 以给定密钥加解密文本，算法同 ConfigCipher。
 */
public class CipherUtils {

	public static String encrypt(String key, String text) {
		// Builds a new cipher on each call; text decrypts only with the same key string.
		return new ConfigCipher(key).encrypt(text);
	}

	public static String decrypt(String key, String text) {
		return new ConfigCipher(key).decrypt(text);
	}
}
