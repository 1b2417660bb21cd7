package com.s1.util.codec.binary;

/**
 * 证件号上传前的编码，同 com.s1.b.a.a.a.c。
 */
public class ByteEncoder {

	public static byte[] encode(byte[] data) {
		// Returns exactly what com.s1.b.a.a.a.c returns for the same bytes.
		return com.s1.b.a.a.a.c(data);
	}
}
