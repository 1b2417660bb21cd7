package com.privebex.lib.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥解密 (支付方式版本文件的密文块).
 */
public final class CryptoUtil {

	private CryptoUtil() {
	}

	/**
	 * @param publicKey Base64 的 X.509 公钥
	 */
	public static byte[] decrypt(byte[] data, String publicKey) throws Exception {
		// The key text is Base64 of an X.509 public key. DEFAULT decoding accepts line breaks in
		// it.
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		// This is PKCS#1 v1.5. The data must be one block no longer than the key, which is 256
		// bytes for a 2048-bit key; longer data makes doFinal throw.
		return cipher.doFinal(data);
	}
}
