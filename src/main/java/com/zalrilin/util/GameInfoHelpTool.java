/*
 * Holds current game session values in static fields and persists each one to the app's
 * SharedPreferences when set, committing synchronously before the field changes. The season and
 * enter-state getters read back from preferences, so their values survive a restart; the other
 * getters return the in-memory field, which stays 0 or null until its setter runs in this process.
 */
package com.zalrilin.util;

import android.content.SharedPreferences;
import android.util.Log;

import com.zalrilin.application.BApplication;
import com.zalrilin.fytx.UnionCommon;
import com.zalrilin.push.PreferenceManager;

/**
 * 游戏信息存储、设置---工具类
 */
public class GameInfoHelpTool {

	//当前服务器时间
	private static int CurrentServerTime;
	//本期游戏季节
	private static int GameSeason;
	// 当前服务器名称
	private static String ServerName;
	// 当前进入游戏状态码
	private static int EnterSuccessStateCode;
	//登录分区参数
	private static String LoginSettingUrl;
	
	public static int getCurrentServerTime() {
		return CurrentServerTime;
	}

	public static void setCurrentServerTime(int currentServerTime) {
		// 存储
		SharedPreferences sp = PreferenceManager.getInstance(BApplication.getContext());
		SharedPreferences.Editor ed = sp.edit();
		// Stored as a long under PUSH_NOW although the value is an int, so readers of this key
		// must use getLong.
		ed.putLong("PUSH_NOW", currentServerTime);
		ed.commit();
		CurrentServerTime = currentServerTime;
	}

	public static int getGameSeason() {
		// Reads preferences rather than the field, defaulting to 0 when nothing was saved.
		int season = PreferenceManager.getInstance(BApplication.getContext()).getInt("PUSH_SEASON", 0);
		return season;
	}

	public static void setGameSeason(int gameSeason) {
		// 存储
		SharedPreferences sp = PreferenceManager.getInstance(BApplication.getContext());
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("PUSH_SEASON", gameSeason);
		ed.commit();
		GameSeason = gameSeason;
	}
	
	public static String getServerName() {
		// In-memory only; gameExit uses a null or empty value here to skip the seven-day push.
		return ServerName;
	}

	public static void setServerName(String serverName) {
		SharedPreferences sp = PreferenceManager.getInstance(BApplication.getContext());
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("serverName", serverName);
		ed.commit();
		ServerName = serverName;
	}

	public static int getEnterSuccessStateCode() {
		// Defaults to -1 when no state code has been stored.
		int code = PreferenceManager.getInstance(BApplication.getContext()).getInt("enterSuccessStateCode", -1);
		return code;
	}

	public static void setEnterSuccessStateCode(int enterSuccessStateCode) {
		SharedPreferences sp = PreferenceManager.getInstance(BApplication.getContext());
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("enterSuccessStateCode", enterSuccessStateCode);
		ed.commit();
		EnterSuccessStateCode = enterSuccessStateCode;
	}
	
	public static String getLoginSettingUrl() {
		return LoginSettingUrl;
	}

	public static void setLoginSettingUrl(String loginSettingUrl) {
		SharedPreferences sp = PreferenceManager.getInstance(BApplication.getContext());
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("loginSettingUrl", loginSettingUrl);
		ed.commit();
		LoginSettingUrl = loginSettingUrl;
	}
	
	public static String getGameName(){
		// Logs and returns the game name held in UnionCommon.
		String name = UnionCommon.GameName;
		Log.i("GameInfoHelpTool", "getGameName():name="+name);
		return name;
	}
}
