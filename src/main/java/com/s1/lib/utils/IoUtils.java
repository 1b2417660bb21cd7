package com.s1.lib.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把流保存到文件。
 */
public class IoUtils {

	public static void writeToFile(InputStream in, String path) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		// Missing parent directories are made first, because FileOutputStream cannot create a file
		// in a directory that does not exist.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileUtil.copyStream(in, new FileOutputStream(file));
	}
}
