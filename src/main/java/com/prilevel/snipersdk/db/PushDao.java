/*
 * Records which Message.Type events were seen for each push and channel in the Push table of
 * Push.db, via the shared PushDBHelper. Types are stored as the enum's name, e.g. Arrive, so
 * queries compare against type + "". Each method runs in a transaction that is marked successful
 * and ended in its finally block, and prints any error it catches.
 */
package com.prilevel.snipersdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prilevel.snipersdk.data.Message;
import com.prilevel.snipersdk.data.Push;

import java.util.ArrayList;
import java.util.List;

public class PushDao {
	private SQLiteDatabase db;
	private Context mContext;

	/**
	 * Unlike AppInfoDao, a failure to open the database is not caught here and reaches the caller.
	 */
	public PushDao(Context context) {

		this.mContext = context;
		PushDBHelper helper = PushDBHelper.getInstance(new DatabaseContext(
				context));
		db = helper.getWritableDatabase();

	}

	/**
	 * Removes rows matching all three of pushId, type name and channel; a count of 0 is silent.
	 */
	public void delete(Message.Type type, String pushId, String channel) {
		try {
			db.beginTransaction();
			int count = db.delete(PushDBHelper.TABLE_NAME,
					"PushId = ? and Type = ? and Channel = ?", new String[] {
							pushId, type + "", channel });
			if (count > 0) {
				Log.i("Sniper", "delete success count=" + count);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}

	}

	public void insert(String pushId, Message.Type type, String channel) {
		Cursor cursor = null;
		try {
			db.beginTransaction();

			// This existence check keeps each (PushId, Type, Channel) triple to one row as long as
			// rows are only added here; inserting the same triple again does nothing.
			cursor = db.query(PushDBHelper.TABLE_NAME, new String[] { "*" },
					"PushId = ? and Type = ? and Channel = ?", new String[] {
							pushId, type + "", channel }, null, null, null);

			if (cursor.getCount() <= 0) {
				//不存在
				ContentValues content = new ContentValues();
				content.put("PushId", pushId);
				content.put("Type", type + "");
				content.put("Channel", channel);

				long index = db.insertOrThrow(PushDBHelper.TABLE_NAME, null,
						content);
				// insertOrThrow reports failure by throwing, handled in the catch below, so
				// reaching here means a row id was assigned.
				if (index != -1) {
					Log.i("Sniper", "insert success index=" + index);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null) {
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}
	}
	
	public List<Push> getAllData() {
		List<Push> datas = new ArrayList<Push>();
		Cursor cursor = null;
		try {
			db.beginTransaction();
			cursor = db.query(PushDBHelper.TABLE_NAME,
					new String[] { "*" }, null, null, null, null, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				
				String type = cursor.getString(cursor
						.getColumnIndex("Type"));
				String pushId = cursor.getString(cursor
						.getColumnIndex("PushId"));
				String channel = cursor.getString(cursor
						.getColumnIndex("Channel"));
				
				
				Push p = new Push(pushId,type, channel);
				datas.add(p);
				cursor.moveToNext();
			}

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null) {
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}
		return datas;
	}

	/**
	 * Counts only Arrive rows for this push and channel; with insert keeping triples unique the
	 * result is normally 0 or 1, and 0 on any error.
	 */
	public int getCount(String pushId, String channel) {
		int count = 0;
		Cursor cursor = null;
		try {
			db.beginTransaction();
			cursor = db.query(PushDBHelper.TABLE_NAME, new String[] { "*" },
					"PushId = ? and Type = ? and Channel = ?", new String[] {
							pushId, Message.Type.Arrive + "", channel }, null, null,
					null);

			count = cursor.getCount();

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null) {
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}

		return count;
	}

}
