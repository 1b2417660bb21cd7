package com.s1.lib.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.s1.lib.utils.FileUtil;

/**
 * 支付界面用的编号生成和流复制。
 */
public class SdkUtil {

	public static String generateId() {
		return IdGenerator.generate();
	}

	public static void copyStream(InputStream in, FileOutputStream out) throws IOException {
		// Closes both in and out when done, even when the copy fails.
		FileUtil.copyStream(in, out);
	}
}
