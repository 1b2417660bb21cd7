package com.privebex.android.payment.wechat;

import java.security.MessageDigest;

/**
 * 微信支付请求的签名: 按字段名排好的 k=v&... 串的 SHA-1, 小写十六进制.
 */
final class SignUtil {

	private SignUtil() {
	}

	static String sha1(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes from sign-extending. %02x pads each byte,
				// so the 20-byte digest gives 40 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Returns null on any failure, so callers must handle a missing signature.
			return null;
		}
	}
}
