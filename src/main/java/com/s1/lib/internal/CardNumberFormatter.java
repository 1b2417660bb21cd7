package com.s1.lib.internal;

import android.util.Base64;

/**
 * 地址串的第二种编码（前缀 "02"）：Base64 文本，解码后逐字节与密钥循环异或得到 UTF-8 原文。
 */
final class CardNumberFormatter {

    private CardNumberFormatter() {
    }

    static String decode(String key, String encoded) throws Exception {
        // Key bytes repeat: with a 3-byte key, data byte 5 is XORed with key byte 2 (5 % 3).
        byte[] data = Base64.decode(encoded.trim(), Base64.NO_WRAP);
        byte[] k = key.getBytes("UTF-8");
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return new String(data, "UTF-8");
    }
}
