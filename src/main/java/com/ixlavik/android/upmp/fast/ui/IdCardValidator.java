package com.ixlavik.android.upmp.fast.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验: 15 位 (全数字, 出生日期 yyMMdd, 19xx 年) 或 18 位 (前 17 位数字, 出生日期
 * yyyyMMdd, 末位是按 GB 11643 的加权和算出的校验码 0-9 或 X).
 */
final class IdCardValidator {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	IdCardValidator() {
	}

	boolean validate(String idCard) {
		if (idCard == null) {
			return false;
		}
		// Trim and upper-case, so surrounding spaces are ignored and a lowercase x check code
		// passes.
		String id = idCard.trim().toUpperCase(Locale.US);
		if (id.length() == 15) {
			// For 15 digits, positions 6-11 are the yyMMdd birth date, always read as 19xx.
			return id.matches("\\d{15}") && isDate("19" + id.substring(6, 12));
		}
		if (id.length() != 18 || !id.matches("\\d{17}[\\dX]") || !isDate(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// The remainder mod 11 indexes CHECK_CODES; for example, a remainder of 2 expects 'X'.
		return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
	}

	/** yyyyMMdd, a real day not after today */
	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Non-lenient parsing rejects dates that do not exist, such as 19990230, instead of
		// rolling them over.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
