package com.privebex.lib.database;

/**
 * 支付库数据库的文件名 (旧版本的 skynetV2 在初始化时复制过来).
 */
public final class DbNameProvider {

	private DbNameProvider() {
	}

	public static String getDatabaseName() {
		// Changing this name opens a different database file and leaves the old data behind.
		return "privebex_pay";
	}
}
