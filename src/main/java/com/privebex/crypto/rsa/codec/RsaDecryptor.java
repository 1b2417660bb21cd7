package com.privebex.crypto.rsa.codec;

import android.util.Base64;

/**
 * 密文块的文本形式 (Base64) 还原为字节.
 */
public class RsaDecryptor {

	public byte[] decode(String chunk) {
		// DEFAULT accepts line breaks. Malformed input throws IllegalArgumentException.
		return Base64.decode(chunk, Base64.DEFAULT);
	}
}
