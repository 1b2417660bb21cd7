package com.zalrilin.fytx.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The roles database: table user, one row per account, server and role (DBImpl writes with
 * "replace into", so a role entered again replaces its row).
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "zalrilin_user.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The unique key is openid, serverid and userid, so each account has one row per role on
		// each server.
		db.execSQL("create table if not exists user (openid text, username text, userid text, serverid text,"
				+ " usertype text, level text, logintype text, custom text, unique (openid, serverid, userid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
