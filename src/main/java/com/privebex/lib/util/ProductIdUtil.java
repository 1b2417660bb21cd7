package com.privebex.lib.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 在线充值订单的商品号 (前面加 "2"): 毫秒时间加本进程内的序号.
 */
public final class ProductIdUtil {

	private static final AtomicInteger sequence = new AtomicInteger();

	private ProductIdUtil() {
	}

	public static String nextId() {
		// The sequence wraps at 1000: millis T with count 1001 gives T followed by "001".
		return System.currentTimeMillis() + String.format("%03d", sequence.incrementAndGet() % 1000);
	}
}
