package com.privebex.android.payment.charge19pay;

/**
 * The 19pay card order being created: when its request started, so the answer can tell how long
 * the server took.
 */
final class PayInitHelper {

	/**
	 * One shared value, so a newer order overwrites it. PayOrderCallback reads it for the timing
	 * log.
	 */
	static long startedAt;

	private PayInitHelper() {
	}

	static void initialize() {
		startedAt = System.currentTimeMillis();
	}
}
