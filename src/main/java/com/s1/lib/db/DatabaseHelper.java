package com.s1.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 执行插件数据库的 SQL，参数以占位符传入。
 */
public class DatabaseHelper {

	private final SQLiteOpenHelper openHelper;

	DatabaseHelper(SQLiteOpenHelper openHelper) {
		this.openHelper = openHelper;
	}

	public void execSql(String sql, Object[] args) {
		// args must not be null here; pass an empty array when there are none.
		openHelper.getWritableDatabase().execSQL(sql, args);
	}

	public Cursor rawQuery(String sql, String[] args) {
		// The caller must close the returned cursor.
		return openHelper.getReadableDatabase().rawQuery(sql, args);
	}
}
