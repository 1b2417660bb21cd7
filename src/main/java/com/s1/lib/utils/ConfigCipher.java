package com.s1.lib.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 配置、缓存和账号信息的对称加密。密钥由构造参数的 MD5 得出（AES-128），密文为 Base64 文本，
 * 可以直接存入 SharedPreferences 或文件。用同一个字符串构造的实例才能解开。
 */
public class ConfigCipher {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private final SecretKeySpec keySpec;

	public ConfigCipher(String key) {
		// MD5 yields 16 bytes, so the key is always AES-128 whatever the length of key. A null key
		// fails in md5 with IllegalStateException.
		keySpec = new SecretKeySpec(md5(key), "AES");
	}

	/**
	 * 加密，null 返回 null。
	 */
	public String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			// UTF-8 is used both ways, so text round-trips whatever the platform charset is.
			byte[] out = cipher.doFinal(text.getBytes("UTF-8"));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException("encrypt failed", e);
		}
	}

	/**
	 * 解密，null 返回 null；不是本密钥加密的内容抛出 IllegalArgumentException。
	 */
	public String decrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			// trim drops whitespace or line breaks added around the stored text before Base64
			// decoding.
			byte[] out = cipher.doFinal(Base64.decode(text.trim(), Base64.NO_WRAP));
			return new String(out, "UTF-8");
		} catch (Exception e) {
			// Bad Base64, bad length and a wrong key (which usually fails the padding check) all
			// end here as the same exception.
			throw new IllegalArgumentException("decrypt failed", e);
		}
	}

	private static byte[] md5(String key) {
		try {
			return MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
