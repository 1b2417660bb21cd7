/*
 * Defines the SQLite schema of the plugin database named "user", version 1, with three tables:
 * token holding a token and secret for the logged-in user, highscores and achievements. On upgrade
 * the three tables are dropped.
 */
package com.dornero.android.user.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.s1.lib.db.BaseDatabaseHelper;
import com.s1.lib.utils.LogUtil;

public final class UserDatabaseHelper extends BaseDatabaseHelper {
	
	private static final String TAG = "UserDatabaseHelper";
	
	public UserDatabaseHelper(Context ctx) {
		super(ctx, "user", 1);
	}

	@Override
	protected final void onPluginDbCreate(SQLiteDatabase db) {
		LogUtil.i(TAG, "onPluginDbCreate");
		// 登录用户信息
		db.execSQL("CREATE TABLE token(_id INTEGER PRIMARY KEY, _token TEXT, _secret TEXT)");
		
		// 高分
		db.execSQL("CREATE TABLE highscores(_id INTEGER PRIMARY KEY, _user_id TEXT, _nickname TEXT, " +
				"_idf TEXT, _score TEXT, _posted TEXT, _date TEXT)");
		
		// 成就
		db.execSQL("CREATE TABLE achievements(user_id TEXT, identifier TEXT, " +
				"percentage TEXT, isposted TEXT)");
	}

	@Override
	protected final void onPluginDbUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		LogUtil.i(TAG, "onPluginDbUpgrade from " + oldVersion + " to " + newVersion);
		// Dropped whatever the old and new versions are, so stored tokens, scores and achievements
		// are lost.
		db.execSQL("DROP TABLE IF EXISTS token");
		db.execSQL("DROP TABLE IF EXISTS highscores");
		db.execSQL("DROP TABLE IF EXISTS achievements");
	}

}
