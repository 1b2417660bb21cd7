package com.privebex.android.payment.ldb;

/**
 * The coin order being created: when its request started, so the answer can tell how long the
 * server took.
 */
final class OrderSession {

	/**
	 * Milliseconds since the epoch. It stays 0 until start is called.
	 */
	static long startedAt;

	private OrderSession() {
	}

	/**
	 * Call this just before sending the order request.
	 */
	static void start() {
		startedAt = System.currentTimeMillis();
	}
}
