/*
 * Stores saved role records in the local SQLite user table and reads them back: getUserInfo turns
 * every row into a UserInfo, and upDateUserInfo writes one UserInfo as a row. Each call opens its
 * own DBHelper connection from the given Activity and closes the database before returning, so no
 * connection is held between calls.
 */
package com.zalrilin.fytx.user;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBImpl implements DBInterface {

	/**
	 * Reassigned to a fresh list on every getUserInfo call, and that same list is what the call
	 * returns.
	 */
	private List<UserInfo> list ;
	@Override
	public List getUserInfo(Activity context) {
		DBHelper dbHelper = new DBHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		list = new ArrayList< UserInfo>();
			
			// Reads every row with no filter or ordering; an empty table yields an empty list,
			// never null.
			Cursor cursor = db.rawQuery("select * from user",null);
			while(cursor.moveToNext()){
				String openId = cursor.getString(cursor.getColumnIndex("openid"));
				String userName =cursor.getString(cursor.getColumnIndex("username"));
				String userId = cursor.getString(cursor.getColumnIndex("userid"));
				String serverid = cursor.getString(cursor.getColumnIndex("serverid"));
				String usertype = cursor.getString(cursor.getColumnIndex("usertype"));
				String level = cursor.getString(cursor.getColumnIndex("level"));
				String logintype = cursor.getString(cursor.getColumnIndex("logintype"));
				String custom =cursor.getString(cursor.getColumnIndex("custom"));
				UserInfo uInfo = new UserInfo();
				uInfo.setOpenId(openId);
				uInfo.setUserId(userId);
				uInfo.setServerId(serverid);
				uInfo.setUserName(userName);
				uInfo.setUserType(usertype);
				uInfo.setLevel(level);
				uInfo.setLoginType(logintype);
				uInfo.setCustom(custom);
				list.add(uInfo);
			}
		db.close();
		return list;
	}

	@Override
	public List upDateUserInfo(Activity context, UserInfo userInfo) {
		DBHelper dbHelper = new DBHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// REPLACE makes SQLite delete any existing row that clashes with a unique constraint of
		// the table before inserting, so recording a role again overwrites it instead of failing;
		// the eight placeholders bind in the order of the column list.
		db.execSQL("replace into user (openid,username,userid,serverid,usertype,level,logintype,custom)values(?,?,?,?,?,?,?,?)",
				new Object[] {
				userInfo.getOpenId(),
				userInfo.getUserName(),
				userInfo.getUserId(),
				userInfo.getServerId(),
				userInfo.getUserType(),
				userInfo.getLevel(),
				userInfo.getLoginType(),
				userInfo.getCustom()
				});
		db.close();
		return null;
		
	}
	public String  sqliteEscape(String keyWord) {
		// Slashes are doubled first so the slashes added by the later replacements are not doubled
		// again; for example "a_b%" becomes "a/_b/%" and "it's" becomes "it''s".
		keyWord = keyWord.replace("/", "//");
		keyWord = keyWord.replace("'", "''");
		keyWord = keyWord.replace("[", "/[");
		keyWord = keyWord.replace("]", "/]");
		keyWord = keyWord.replace("%", "/%");
		keyWord = keyWord.replace("&","/&");
		keyWord = keyWord.replace("_", "/_");
		keyWord = keyWord.replace("(", "/(");
		keyWord = keyWord.replace(")", "/)");
		return keyWord;
		}
}
