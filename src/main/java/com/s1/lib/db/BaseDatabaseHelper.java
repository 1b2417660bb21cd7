package com.s1.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 插件数据库的基类：子类在 onPluginDbCreate / onPluginDbUpgrade 中建表和升级，
 * loadConfig() 返回读写该库的 DatabaseHelper。
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

	public BaseDatabaseHelper(Context context, String name, int version) {
		// There is no cursor factory. version must be 1 or more, or SQLiteOpenHelper throws
		// IllegalArgumentException.
		super(context, name, null, version);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		onPluginDbCreate(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onPluginDbUpgrade(db, oldVersion, newVersion);
	}

	protected abstract void onPluginDbCreate(SQLiteDatabase db);

	protected abstract void onPluginDbUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	/**
	 * Each call returns a new wrapper. The database opens on its first statement.
	 */
	public DatabaseHelper loadConfig() {
		return new DatabaseHelper(this);
	}
}
