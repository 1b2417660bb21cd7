package com.privebex.android.payment.frame;

import java.security.MessageDigest;

/**
 * 本地生成的订单号: 用户_游戏_渠道_商品_时间 的 MD5 (十六进制, 前加 "DD").
 */
public final class OrderIdEncoder {

	private OrderIdEncoder() {
	}

	public static String encode(String raw) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(raw.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder("DD");
			for (byte b : d) {
				// & 0xff keeps negative bytes as two digits, e.g. -1 gives "ff". The result is
				// "DD" plus 32 hex digits, 34 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
