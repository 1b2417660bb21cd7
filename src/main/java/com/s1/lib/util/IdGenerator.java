package com.s1.lib.util;

import java.util.Random;

/**
 * 订单中的商品编号：当前毫秒时间加 4 位随机数。
 */
public class IdGenerator {

	private static final Random RANDOM = new Random();

	public static String generate() {
		// %04d keeps the suffix at four digits: millis 123 and random 42 give "1230042".
		return System.currentTimeMillis() + String.format("%04d", RANDOM.nextInt(10000));
	}
}
