/*
 * Static checks for card payment fields: card numbers by their Luhn check digit, phone, expiry
 * month and year by regular expressions, and ID numbers through IdCardValidator, plus helpers
 * testing chars against CJK Unicode blocks. Each public check returns false for null or empty
 * input first.
 */
package com.ixlavik.android.upmp.fast.ui;

import android.text.TextUtils;

import java.lang.Character.UnicodeBlock;
import java.util.regex.Pattern;

public final class ValidationUtil {
    public static boolean isValidBankCard(String cardNo)
    {
        if (TextUtils.isEmpty(cardNo))
        {
            return false;
        }
        else
        {
        	
        	 // The last character is the check digit and the rest is the body it is computed from;
        	 // a one-character input leaves an empty body, which fails below.
        	 String body = cardNo.substring(0, -1 + cardNo.length());
             char checkDigit = '0';
             if (body != null && body.trim().length() != 0 && body.matches("\\d+"))
             {
                 char digits[] = body.trim().toCharArray();
                 int i = -1 + digits.length;
                 int j = 0;
                 int k = 0;
                 while (i >= 0)
                 {
                     byte digit = (byte)(digits[i] - 48);
                     // From the right, every other digit starting with the rightmost body digit is
                     // doubled and its two decimal digits added, e.g. 8 gives 16, then 7.
                     if (j % 2 == 0)
                     {
                         int t = 0;
                         t = digit*2;
                         int r = t/10;
                         digit = (byte)(t%10);
                         digit = (byte)(digit+r);
                     }
                     k += digit;
                     i--;
                     j++;
                 }

                 // The check digit brings the sum to a multiple of 10: for "79927398713" the body
                 // sums to 67, giving 3, which matches the last character.
                 if (k % 10 == 0) {
                	 checkDigit  = '0';
                 }else{
                	 
                 
		             int n = 10 - k % 10;           
		             checkDigit = (char)(n+48);}
             } else
             {
            	 // 78 is the char 'N', which never equals a digit, so a body that is not all
            	 // digits makes the result false.
            	 checkDigit = 78;
             }
             return checkDigit != 78 && cardNo.charAt(cardNo.length() - 1) == checkDigit;
            	 }
       
    }
    
    public static boolean isValidIdCard(String idCard)
    {
    	if(TextUtils.isEmpty(idCard))
    	{
    		return false;
    	}else{
    		boolean valid = true;
    		IdCardValidator validator = new IdCardValidator();
    		valid = validator.validate(idCard);
    		return valid;
    	}
    	
    }
    
    public static boolean isValidPhone(String cardPhone)
    {
    	if(TextUtils.isEmpty(cardPhone))
    	{
    		return false;
    	}else{
    		boolean valid = true;
    		// The whole string must be 1, then one character from the class [3,4,5,7,8], then nine
    		// digits.
    		valid = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$").matcher(cardPhone).matches();
    		return valid;
    	}
    	
    }

    /**
     * True when the char lies in the CJK ideograph blocks, general or CJK punctuation, or
     * halfwidth and fullwidth forms.
     */
    private static boolean isCjkChar(char c) {
        UnicodeBlock ub = UnicodeBlock.of(c);

        return (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                || (ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
                || (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
                || (ub == UnicodeBlock.GENERAL_PUNCTUATION)
                || (ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
                || (ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
    }

    /**
     * Applies the isCjkChar block test to each char and stops at the first miss; an empty string
     * returns true.
     */
    private static boolean isAllCjk(String s) {
        UnicodeBlock ub;
        char[] cs = s.toCharArray();
        boolean r = true;
        for (int i = 0; i < s.length(); i++) {
            ub = UnicodeBlock.of(cs[i]);

            if ((ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                    || (ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
                    || (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
                    || (ub == UnicodeBlock.GENERAL_PUNCTUATION)
                    || (ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
                    || (ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)) {
            } else {
                r = false;
                break;
            }
        }
        return r;
    }

    public static boolean isValidYear(String year) {
        if (TextUtils.isEmpty(year))
            return false;
        else {
            // Exactly two digits, so "26" passes and "2026" fails.
            return year.matches("\\d{2}");
        }
    }

    /**
     * Two characters, 0 and any digit or 10 through 12, so "07" passes and "7" fails.
     */
    public static boolean isValidMonth(String month) {
        if (TextUtils.isEmpty(month))
            return false;
        else
            return month.matches("0\\d{1}|1[0-2]");
    }

    /**
     * Same Luhn computation as isValidBankCard, returning the check digit for an all-digit string,
     * or 78 ('N') for null, blank or non-digit input.
     */
    private static char computeLuhnCheckDigit(String cardNumberWithoutCheckDigit) {
        char checkDigit = 'N';
        if ((cardNumberWithoutCheckDigit == null) ||
                (cardNumberWithoutCheckDigit.trim().length() == 0)
                || (!cardNumberWithoutCheckDigit.matches("\\d+"))) {
            return 78;
        }
        char[] chars = cardNumberWithoutCheckDigit.trim().toCharArray();
        int sum = 0;
        int j = 0;
        for (int i = chars.length - 1; i >= 0; i--) {
            byte value = (byte) (chars[i] - '0');
            if (j % 2 == 0)
            {
                int t = value * 2;
                int r = t/10;
                value = (byte)(t%10);
                value = (byte)(value+r);
            }
            sum += value;
            j++;
        }
        if (sum % 10 == 0) {
            checkDigit = '0';
        } else {
            int digit = 10 - sum % 10;
            checkDigit = (char) ('0' + digit);
        }
        return checkDigit;
    }
}
