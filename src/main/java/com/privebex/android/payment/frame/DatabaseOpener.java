package com.privebex.android.payment.frame;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privebex.lib.database.DbNameProvider;
import com.privebex.lib.db.DatabaseHelper;

/**
 * 打开支付库数据库: 支付记录 p_paid_records, 付款后还没交给后台的订单 p_pending_orders.
 */
final class DatabaseOpener extends SQLiteOpenHelper {

	DatabaseOpener(Context context) {
		super(context, DbNameProvider.getDatabaseName(), null, 1);
	}

	DatabaseHelper open() {
		return new DatabaseHelper(getWritableDatabase());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables come from onOpen, which also runs on every later open.
		onOpen(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// IF NOT EXISTS lets this run on every open, so missing tables are added to an existing
		// file.
		db.execSQL("CREATE TABLE IF NOT EXISTS p_paid_records(_date TEXT, _method INT, _amount_paid REAL)");
		db.execSQL("CREATE TABLE IF NOT EXISTS p_pending_orders(_id INTEGER PRIMARY KEY AUTOINCREMENT, _method INT, _order_type INT, _price REAL, _params TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
