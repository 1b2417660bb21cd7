package com.privebex.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 支付库数据库上的 SQL (参数绑定).
 */
public class DatabaseHelper {

	private final SQLiteDatabase db;

	public DatabaseHelper(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Synchronized on this helper, so calls through one helper never overlap. Arguments are bound,
	 * not spliced into the SQL.
	 */
	public synchronized void execSql(String sql, Object[] args) {
		db.execSQL(sql, args);
	}

	/**
	 * The cursor is returned open, and the caller must close it.
	 */
	public synchronized Cursor rawQuery(String sql, String[] args) {
		return db.rawQuery(sql, args);
	}
}
