package com.s1.lib.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Part of the SDK backend stand-in (SkynetBackend): draws the image-code picture that its getpic
 * answers with, the digits in dark blocks on a light ground, as a PNG.
 */
final class CaptchaImage {

	/** 5 x 7 digits, one row per entry, bit 4 = leftmost column */
	private static final int[][] DIGITS = {
			{ 14, 17, 19, 21, 25, 17, 14 }, { 4, 12, 4, 4, 4, 4, 14 }, { 14, 17, 1, 2, 4, 8, 31 },
			{ 31, 2, 4, 2, 1, 17, 14 }, { 2, 6, 10, 18, 31, 2, 2 }, { 31, 16, 30, 1, 1, 17, 14 },
			{ 6, 8, 16, 30, 17, 17, 14 }, { 31, 1, 2, 4, 8, 8, 8 }, { 14, 17, 17, 14, 17, 17, 14 },
			{ 14, 17, 17, 15, 1, 2, 12 } };

	private static final int SCALE = 4;

	private CaptchaImage() {
	}

	static byte[] png(String code) throws IOException {
		int width = (code.length() * 6 + 1) * SCALE;
		int height = 9 * SCALE;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(0); // no filter
			for (int x = 0; x < width; x++) {
				boolean ink = false;
				int col = x / SCALE - 1;
				int row = y / SCALE - 1;
				if (col >= 0 && row >= 0 && row < 7 && col % 6 < 5 && col / 6 < code.length()) {
					int[] glyph = DIGITS[code.charAt(col / 6) - '0'];
					ink = (glyph[row] & (16 >> (col % 6))) != 0;
				}
				if (ink) {
					raw.write(0x20);
					raw.write(0x30);
					raw.write(0x60);
				} else {
					raw.write(0xf0);
					raw.write(0xf0);
					raw.write(0xe0);
				}
			}
		}
		ByteArrayOutputStream deflated = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(deflated);
		z.write(raw.toByteArray());
		z.close();

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeInt(header, width);
		writeInt(header, height);
		header.write(new byte[] { 8, 2, 0, 0, 0 }); // 8 bits, RGB
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", deflated.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		writeInt(out, data.length);
		byte[] t = type.getBytes("US-ASCII");
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
