/*
 * Converts between text and an escaped form in which each character above 0xFF becomes the prefix
 * followed by four lowercase hex digits, high byte first. Characters up to 0xFF pass through
 * unchanged. escapeNonLatin runs a string through escapeChar one character at a time. unescape
 * scans for the prefix and hands each six-character run starting there to parseEscapedChar.
 */
package com.dornero.android.user.impl;

/**
 * Unicode与字符相互转换工具类
 */
public final class UnicodeEscaper {
    private static String prefix = "";

    /**
     * 将大于0xff的字符转成前缀加四位十六进制的形式，其余字符保持不变。
     *
     * @param str 待转换的字符串
     * @return 转义后的文字
     */
    private static String escapeNonLatin(String str) {
        char[] chars = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char c : chars) {
            String escapedChar = escapeChar(c);
            sb.append(escapedChar);
        }
        return sb.toString();
    }

    /**
     * 将char转成unicode字符串
     *
     * @param c char
     * @return 转换后的unicode字符串
     */
    private static String escapeChar(char c) {
        if (c > 255) {
            StringBuilder sb = new StringBuilder();
            sb.append(prefix);
            // Each byte is padded to two digits so the output always has four: char 0x4E2D gives
            // 4e then 2d, and 0x0100 gives 01 then 00.
            int code = (c >> 8);
            String tmp = Integer.toHexString(code);
            if (tmp.length() == 1) {
                sb.append("0");
            }
            sb.append(tmp);
            code = (c & 0xFF);
            tmp = Integer.toHexString(code);
            if (tmp.length() == 1) {
                sb.append("0");
            }
            sb.append(tmp);
            return (sb.toString());
        } else {
            return Character.toString(c);
        }
    }

    /**
     * 将转义序列还原为字符，与escapeNonLatin()相反。
     *
     * @param str 待转换的字符串
     * @return 变换后的unicode文字
     */
    public static String unescape(String str) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        int j = str.indexOf(prefix);
        while (j != -1) {
            sb.append(str, i, j);
            // substring throws StringIndexOutOfBoundsException when fewer than six characters
            // remain from the match onward.
            String unicode = str.substring(j, j + 6);
            sb.append(parseEscapedChar(unicode));
            // Scanning resumes after the six consumed characters, so text inside one escape is not
            // matched again.
            i = j + 6;
            j = str.indexOf(prefix, i);
        }
        sb.append(str.substring(i));
        return sb.toString();
    }

    /**
     * 将转义序列转成字符
     * @param str unicode
     * @return 转换后的字符
     */
    private static char parseEscapedChar(String str) {
        int code = 0;
        if (str.length() != 6) {
            throw new IllegalArgumentException("Ascii string of a native character must be 6 character.");
        } else if (!prefix.equals(str.substring(0, 2))) {
            throw new IllegalArgumentException("Ascii string of a native character must start with \"\\u\".");
        } else {
            String tmp = str.substring(2, 4);
            // The two hex pairs are rebuilt high byte first: 4e and 2d give (0x4E << 8) + 0x2D =
            // 0x4E2D. A non-hex digit makes parseInt throw NumberFormatException.
            code = Integer.parseInt(tmp, 16) << 8;
            tmp = str.substring(4, 6);
            code += Integer.parseInt(tmp, 16);
        }
        return (char) code;
    }
}
