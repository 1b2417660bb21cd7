package com.privebex.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 读文本文件和流.
 */
public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * @return 文件的文本 (UTF-8); 文件不存在或读不了时为 ""
	 */
	public static String readText(File file) {
		// Every failure, a missing file or a read error alike, gives "". An empty file and a
		// missing one therefore look the same.
		if (file == null || !file.exists()) {
			return "";
		}
		try {
			return readStream(new FileInputStream(file), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** 读完并关闭流 */
	public static String readStream(InputStream in, String charset) throws java.io.IOException {
		// The stream is closed even when reading throws. An unknown charset throws
		// UnsupportedEncodingException, which is an IOException.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), charset);
		} finally {
			in.close();
		}
	}
}
