/*
 * Reads and writes the App table of Sniper.db through the shared AppInfoDBHelper, using one
 * database handle opened in the constructor. Each method wraps its work in a transaction that the
 * finally block marks successful and ends, prints any error it catches, and returns a default
 * (empty list, empty string) instead of throwing.
 */
package com.prilevel.snipersdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prilevel.snipersdk.data.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppInfoDao {
	private SQLiteDatabase db;
	private Context mContext;

	/**
	 * Errors opening the database are swallowed, leaving db null; each method then hits a
	 * NullPointerException inside its try, which is printed.
	 */
	public AppInfoDao(Context context) {
		try {
			this.mContext=context;
			AppInfoDBHelper helper = AppInfoDBHelper
					.getInstance(new DatabaseContext(context));
			db = helper.getWritableDatabase();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	public List<AppInfo> getAllAppInfo() {
		List<AppInfo> datas = new ArrayList<AppInfo>();
		Cursor cursor = null;
		try {
			db.beginTransaction();
			cursor = db.query(AppInfoDBHelper.TABLE_NAME,
					new String[] { "*" }, null, null, null, null, null);
			// Starts at the first row and steps once per counted row, so an empty table yields an
			// empty list without reading any column.
			cursor.moveToFirst();
			Log.i("Sniper", "app count=" + cursor.getCount());
			for (int i = 0; i < cursor.getCount(); i++) {
				String gameId = cursor.getString(cursor
						.getColumnIndex("GameId"));
				String gameVersion = cursor.getString(cursor
						.getColumnIndex("GameVersion"));
				String channel = cursor.getString(cursor
						.getColumnIndex("Channel"));
				String playerId = cursor.getString(cursor
						.getColumnIndex("PlayerId"));
				String packageName = cursor.getString(cursor
						.getColumnIndex("PackageName"));
				
				AppInfo info = new AppInfo(gameId,packageName, channel, playerId, gameVersion);
				datas.add(info);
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

	public String getPackageName(String gameID,String channel) {
		// Stays empty when no row matches: getString on the empty cursor throws, the error is
		// caught, and this default is returned.
		String packageName = "";
		Cursor cursor = null;
		try {
			db.beginTransaction();
			cursor = db.query(AppInfoDBHelper.TABLE_NAME,
					new String[] { "*" }, "GameId = ? and Channel = ?",
					new String[] { gameID,channel }, null, null, null);
			cursor.moveToFirst();
			// With several rows for the same GameId and Channel, the first row the query returns
			// wins.
			packageName = cursor.getString(cursor
					.getColumnIndex("PackageName"));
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
		return packageName;
	}

	public void insert(AppInfo info) {
		Cursor cursor = null;
		try {
			db.beginTransaction();

			// The duplicate check uses PackageName, PlayerId and Channel only, so an existing row
			// with a different GameId or GameVersion is left unchanged.
			cursor = db.query(AppInfoDBHelper.TABLE_NAME,
					new String[] { "*" },
					"PackageName = ? and PlayerId=? and Channel = ?",
					new String[] { info.getPackageName(),info.getPlayerId(),info.getChannel() }, null, null,
					null);

			if (cursor.getCount() == 0) {
				// 不存在

				ContentValues contentValues = new ContentValues();
				contentValues.put("GameId", info.getGameId());
				contentValues.put("PackageName", info.getPackageName());
				contentValues.put("Channel", info.getChannel());
				contentValues.put("GameVersion", info.getGameVersion());
				contentValues.put("PlayerId", info.getPlayerId());

				db.insertOrThrow(AppInfoDBHelper.TABLE_NAME, null,
						contentValues);

			}

		} catch (Exception e) {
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

	public void deletePackageName(String packageName) {
		try {
			db.beginTransaction();
			// Removes every row for the package, whatever its game or channel; the log fires only
			// when at least one row went.
			int rowCount = db.delete(AppInfoDBHelper.TABLE_NAME,
					"PackageName = ?", new String[] { packageName });

			if (rowCount > 0)
				Log.i("Sniper", "NameNotFoundException -- delete packageName success");
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}

	}

}
