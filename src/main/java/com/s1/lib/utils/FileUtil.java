package com.s1.lib.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 文件读写工具。读文件失败时返回 null，流用完即关闭。
 */
public class FileUtil {

	private static final String TAG = "FileUtil";

	/**
	 * Closes in even on failure, so the caller must not use it afterwards.
	 */
	public static byte[] readBytes(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The whole stream is held in memory, read 4096 bytes at a time.
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			closeQuietly(in);
		}
	}

	public static String readStream(InputStream in, String charset) {
		try {
			// An unknown charset name throws UnsupportedEncodingException, an IOException, so it
			// also gives null.
			return new String(readBytes(in), charset);
		} catch (IOException e) {
			LogUtil.e(TAG, "read stream failed", e);
			return null;
		}
	}

	public static String readStream(InputStream in) {
		return readStream(in, "UTF-8");
	}

	public static String readStreamContent(InputStream in) {
		return readStream(in, "UTF-8");
	}

	public static String readFile(File file) {
		try {
			// Only a failure to open is caught here; read errors have already become null inside
			// readStream.
			return readStream(new FileInputStream(file), "UTF-8");
		} catch (IOException e) {
			LogUtil.e(TAG, "read file failed: " + file, e);
			return null;
		}
	}

	public static String readFileContent(File file) {
		return readFile(file);
	}

	public static String readString(File file) {
		return readFile(file);
	}

	/**
	 * 写入并关闭输出流。
	 */
	public static void write(OutputStream out, byte[] data) {
		// Errors are only logged, and out is closed either way.
		try {
			out.write(data);
			out.flush();
		} catch (IOException e) {
			LogUtil.e(TAG, "write failed", e);
		} finally {
			closeQuietly(out);
		}
	}

	public static void writeBytes(File file, byte[] data) {
		try {
			// The file is created or truncated; if it cannot be opened, the error is logged and
			// nothing is written.
			write(new FileOutputStream(file), data);
		} catch (IOException e) {
			LogUtil.e(TAG, "write file failed: " + file, e);
		}
	}

	public static void writeFileContent(File file, byte[] data) {
		writeBytes(file, data);
	}

	/**
	 * 复制并关闭两个流。
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.flush();
		} finally {
			closeQuietly(in);
			// out is still closed when closing in fails, because closeQuietly swallows that error.
			closeQuietly(out);
		}
	}

	public static void copyFile(File src, File dest) throws IOException {
		copyStream(new FileInputStream(src), new FileOutputStream(dest));
	}

	/**
	 * 字符串的 MD5，32 位小写十六进制。
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// UTF-8 and MD5 are always present, so this in practice wraps the NullPointerException
			// from a null text.
			throw new IllegalStateException(e);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
