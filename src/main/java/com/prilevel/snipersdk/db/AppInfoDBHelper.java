/*
 * Opens the Sniper.db SQLite database through a DatabaseContext and creates its App table, one row
 * per game install keyed by an integer Id.
 */
package com.prilevel.snipersdk.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppInfoDBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "Sniper.db", TABLE_NAME = "App";
	private static final int DB_VERSION = 1;

	private static AppInfoDBHelper instance;

	// 防止重复初始化
	public static AppInfoDBHelper getInstance(DatabaseContext dbContext) {

		// Double-checked lazy creation; a dbContext passed after the first call is ignored.
		if (instance == null) {
			synchronized (AppInfoDBHelper.class) {
				if (instance == null)
					instance = new AppInfoDBHelper(dbContext);
			}
		}
		return instance;
	}

	private AppInfoDBHelper(DatabaseContext dbContext) {
		super(dbContext, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists "
				+ TABLE_NAME
				+ " (Id integer primary key, GameId text, PackageName text, Channel text, GameVersion text, PlayerId text)";

		db.execSQL(sql);
	}

	/**
	 * Version is 1 and this hook does nothing, so a schema change needs a version bump and code
	 * here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
