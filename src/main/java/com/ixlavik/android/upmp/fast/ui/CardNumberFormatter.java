package com.ixlavik.android.upmp.fast.ui;

/**
 * 银行卡号按 4 位一组用空格分开显示, 如 "6222 0212 3456 7890".
 */
final class CardNumberFormatter {

	private CardNumberFormatter() {
	}

	/** 从 start 起的字符, 每 4 个后加一个空格 */
	static String format(char[] chars, int start) {
		StringBuilder sb = new StringBuilder();
		for (int i = start; i < chars.length; i++) {
			// Groups are counted from start, and characters before start are dropped. For example,
			// "6222021234567890" with start 0 gives "6222 0212 3456 7890". Empty input gives "".
			if (i > start && (i - start) % 4 == 0) {
				sb.append(' ');
			}
			sb.append(chars[i]);
		}
		return sb.toString();
	}
}
