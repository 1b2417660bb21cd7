/*
 * SQLite helper for the "user" database at schema version 1. It creates token, highscores and
 * achievements tables, and on an upgrade it drops all three.
 */
package com.dorribex.android.noui.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.s1.lib.db.BaseDatabaseHelper;
import com.s1.lib.utils.LogUtil;

public final class UserDatabaseHelper extends BaseDatabaseHelper {
	private static final String TAG = "UserDatabaseHelper";
	
	private UserDatabaseHelper(final Context context) {
		super(context, "user", 1);
	}

	@Override
	protected void onPluginDbCreate(final SQLiteDatabase db) {
		LogUtil.i(TAG, "onPluginDbCreate");
		// The token table stores a token and secret per row. The other two tables use TEXT for
		// every column, including scores, dates and percentages.
		db.execSQL("CREATE TABLE token(_id INTEGER PRIMARY KEY, _token TEXT, _secret TEXT)");
		db.execSQL("CREATE TABLE highscores(_id INTEGER PRIMARY KEY, _user_id TEXT, _nickname TEXT, _idf TEXT, _score TEXT, _posted TEXT, _date TEXT)");
		db.execSQL("CREATE TABLE achievements(user_id TEXT, identifier TEXT, percentage TEXT, isposted TEXT)");
	}

	@Override
	protected void onPluginDbUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		LogUtil.i(TAG, "onPluginDbUpgrade from " + oldVersion + " to "
				+ newVersion);
		// IF EXISTS lets the drops succeed even when a table was never created.
		db.execSQL("DROP TABLE IF EXISTS token");
		db.execSQL("DROP TABLE IF EXISTS highscores");
		db.execSQL("DROP TABLE IF EXISTS achievements");
	}
}
