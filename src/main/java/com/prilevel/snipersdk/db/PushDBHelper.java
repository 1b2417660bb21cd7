/*
 * Opens the Push.db SQLite database through a DatabaseContext and creates its Push table, which
 * stores a PushId, Type name and Channel per row.
 */
package com.prilevel.snipersdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushDBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "Push.db", TABLE_NAME = "Push";

	private static final int DB_VERSION = 1;

	private static PushDBHelper instance;

	public static PushDBHelper getInstance(DatabaseContext dbContext) {

		if (instance == null) {
			// Locks on AppInfoDBHelper.class, so first creation of either helper shares one
			// monitor; the argument is ignored once an instance exists.
			synchronized (AppInfoDBHelper.class) {
				if (instance == null)
					instance = new PushDBHelper(dbContext);
			}
		}
		return instance;
	}

	private PushDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists " + TABLE_NAME
				+ " (Id integer primary key, PushId text, Type text, Channel text)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
