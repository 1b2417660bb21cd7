package com.s1.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 无界面登录 ("noUi") 插件的接口.
 */
public interface UserLoginInterface {

	/** 社交平台初始化 */
	public void socialInit(Activity activity, HashMap<String, Object> data);

	public void socialLogin(Activity activity, int loginPlat, HashMap<String, Object> data,
			PluginResultHandler handler);

	public void socialLogout(Context context, PluginResultHandler handler);

	public void autoLogin(PluginResultHandler handler);

	public void ledouNoUiAccountLogout(PluginResultHandler handler);

	public ArrayList<String> getAccountList();

	public Object getExtendValue(String key);

	public void get(String action, HashMap<String, Object> data, PluginResultHandler handler);

	public void post(String action, HashMap<String, Object> data, PluginResultHandler handler);

	public void getVerifyCode(PluginResultHandler handler);

	public void getQQWXUserInfo(PluginResultHandler handler);

	public void checkGameUid(String userId, PluginResultHandler handler);

	/** 实名认证 */
	public void isAuthentication(PluginResultHandler handler);

	public void showAuthentication(String name, String number, PluginResultHandler handler);

	/** 生命周期 */
	public void onCreate(Activity activity);

	/**
	 * Takes a Context, while the other lifecycle calls take an Activity or an Intent.
	 */
	public void onRestart(Context context);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onStop(Activity activity);

	public void onDestroy(Activity activity);

	public void onNewIntent(Intent intent);

	/**
	 * No Activity is passed here, unlike ChargeFrameInterface.onActivityResult.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
