package com.s1.b.a.a;

import android.util.Base64;

/**
 * 证件号上传前的编码：Base64（不换行），结果是可以按 UTF-8 读的文本，服务端 Base64 解码即得原文。
 */
public final class a {

	private a() {
	}

	public static byte[] c(byte[] data) {
		// Every three input bytes become four ASCII characters, so 3 bytes give 4 and 4 bytes give
		// 8.
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
