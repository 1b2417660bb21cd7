/*
 * Compares two strings from the front: commonPrefixLength counts the shared leading characters and
 * getSuffixAfterCommonPrefix returns what the second string has after them.
 */
package com.ixlavik.android.upmp.fast.ui;

public final class StringDiffUtil {
	private static final int NO_MATCH = -1;

	/**
	 * "1234" and "12345" share 4 characters, giving "5"; equal strings give "".
	 */
	private static String getSuffixAfterCommonPrefix(String before, String after) {
		if (before == null) {
			return after;
		}
		if (after == null) {
			return before;
		}
		int i = StringDiffUtil.commonPrefixLength(before, after);
		if (i == NO_MATCH) {
			return "";
		}
		return after.substring(i);
	}

	/**
	 * NO_MATCH means the same object or equal contents; otherwise the shared prefix length, e.g. 2
	 * for "abc" and "abd".
	 */
	private static int commonPrefixLength(CharSequence before, CharSequence after) {
		if (before == after) {
			return NO_MATCH;
		}
		if (before == null || after == null) {
			return 0;
		}
		int i = 0;
		int bound = Math.min(before.length(), after.length());
		while (i < bound && before.charAt(i) == after.charAt(i)) {
			i += 1;
		}

		// There is a difference unless both sequences were consumed completely.
		if (i < after.length() || i < before.length()) {
			return i;
		}

		return NO_MATCH;
	}
}
