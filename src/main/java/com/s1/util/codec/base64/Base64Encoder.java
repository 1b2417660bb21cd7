package com.s1.util.codec.base64;

import android.util.Base64;

/**
 * Base64 编码（不换行）。
 */
public class Base64Encoder {

	public static byte[] encode(byte[] data) {
		// NO_WRAP leaves out the line breaks the default flags add every 76 characters.
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
