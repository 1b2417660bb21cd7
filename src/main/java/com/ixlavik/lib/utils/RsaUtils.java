package com.ixlavik.lib.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密 (快捷支付绑卡信息的密文块).
 */
public final class RsaUtils {

	private RsaUtils() {
	}

	/**
	 * @param key Base64 的 X.509 公钥
	 */
	public static byte[] encryptByPublicKey(byte[] data, String key) throws Exception {
		// PKCS#1 v1.5 padding uses 11 bytes of each block. A 2048-bit key encrypts at most 245
		// bytes of data and always yields 256 bytes.
		PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(data);
	}
}
