/*
 * Static bridge between Lua and native code: Lua passes function ids, which are kept in static
 * fields and later invoked through Cocos2dxLuaJavaBridge with a string argument. Most callback
 * methods release their id after one call. logoutCallback and gameSettingCallback keep theirs.
 * Device, network and storage queries read system services through s_instance, which must be set
 * first. Every dialog request is sent to the Lua function stored as showDialogFuncId by sdkInit.
 * luaDialogCallback runs the Runnable that ShowGameTipDialog last stored.
 */
package com.zalrilin.fytx;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zalrilin.push.Common;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeInterFace {

	public static String TAG = "NativeInterFace";

	// main activity 元素
	static public GameActivityBase s_instance;

	/* SDK初始化 */
	static private int init_callback = 0;
	/* 用户登陆 */
	static private int login_callback = 0;
	/* 退出登陆 */
	static private int logout_callback = 0;
	/* 用户支付 */
	static private int pay_callback = 0;
	/* 分享 */
	static private int share_callback = 0;
	/* 退出游戏 */
	static private int exit_game_callback = 0;
	/* 绑定用户 */
	static private int bind_user_callback = 0;
	/* 游戏设置 */
	static private int game_setting_callback = 0;
	/* 弹出窗口 */
	static private int showDialogFuncId = 0;
	/* 是否SDK登陆 */
	static private  boolean isSdkLogin = false;

	/**************** 提示文字字典 ********************/
	public static enum PhraseEnum {
		LoginTimeOut,
		LoginSending,
		BtnOK,
		GetOrderFail,
		PayFail,
		PaySending
	};
	/**
	 * Filled once in the static initializer below.
	 */
	private static Hashtable<PhraseEnum, String> phrase_map = new Hashtable<PhraseEnum, String>();

	static {
		phrase_map.put(PhraseEnum.LoginTimeOut, "\u767b\u5f55\u8d85\u65f6,\u91cd\u8bd5?");
		phrase_map.put(PhraseEnum.LoginSending, "\u6b63\u5728\u8bf7\u6c42\u767b\u5f55\uff0c\u8bf7\u7a0d\u7b49");
		phrase_map.put(PhraseEnum.BtnOK, "\u786e\u5b9a");
		phrase_map.put(PhraseEnum.GetOrderFail, "\u6e38\u620f\u540e\u53f0\u83b7\u53d6\u8ba2\u5355\u53f7\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d");
		phrase_map.put(PhraseEnum.PayFail, "\u652f\u4ed8\u65f6\u5931\u8d25");
		phrase_map.put(PhraseEnum.PaySending, "\u652f\u4ed8\u8bf7\u6c42\u4e2d,\u8bf7\u7a0d\u7b49...");
	}

	/**
	 * Every PhraseEnum constant has an entry, so a non-null argument always finds a text; a null
	 * argument throws, since Hashtable rejects null keys.
	 */
	public static String getPhrase(PhraseEnum phrase) {
		return phrase_map.get(phrase);
	}

	/************************************************/
	
	public static void openLogin() {
	}
	
	public static void openRecharge(String jsonparam) {
	}

	/**
	 * Returns eight fields joined by "|" in fixed order: product, Common.getImei result, network
	 * type, OS release, upper-cased manufacturer, SDK level, model, Common.getImeiAndMac result. A
	 * reader that splits on "|" relies on this order.
	 */
	public static String get_device_info() {
		StringBuilder sb = new StringBuilder();
		TelephonyManager tm = (TelephonyManager) s_instance.getSystemService(Context.TELEPHONY_SERVICE);

		// 获得网络状态
		ConnectivityManager connect = ((ConnectivityManager) (s_instance.getSystemService(s_instance.CONNECTIVITY_SERVICE)));
		NetworkInfo info = connect.getActiveNetworkInfo();
		String net_type;
		// No active network gives "", Wi-Fi gives "WIFI", and any other network is labelled by its
		// mobile subtype.
		if (info == null) {
			// 没有可用网络
			net_type = "";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			net_type = "WIFI";
		} else {
			// Looks up the connection's subtype number; a subtype with no entry, e.g. 0, gives "".
			HashMap<Integer, String> ht = new HashMap<Integer, String>();
			ht.put(7, "1xRTT");
			ht.put(4, "CDMA");
			ht.put(2, "EDGE");
			ht.put(14, "eHRPD");
			ht.put(5, "EVDO");
			ht.put(6, "EVDO");
			ht.put(12, "EVDO");
			ht.put(1, "GPRS");
			ht.put(8, "HSDPA");
			ht.put(10, "HSPA");
			ht.put(15, "HSPA+");
			ht.put(9, "HSPA+");
			ht.put(11, "iDen");
			ht.put(13, "LTE");
			ht.put(3, "UMTS");
			ht.put(12, "EVDO");
			ht.put(12, "EVDO");

			net_type = ht.get(info.getSubtype());
			if (net_type == null) {
				net_type = "";
			}
		}

		sb.append(Build.PRODUCT);
		sb.append("|");
		sb.append(Common.getImei(s_instance));
		sb.append("|");
		sb.append(net_type);
		sb.append("|");
		sb.append(Build.VERSION.RELEASE);
		sb.append("|");
		sb.append(Build.MANUFACTURER.toUpperCase());
		sb.append("|");
		sb.append(Build.VERSION.SDK);
		sb.append("|");
		sb.append(Build.MODEL);
		sb.append("|");
		sb.append(Common.getImeiAndMac(s_instance));
		String jstr = sb.toString();
		Log.d("获取手机标识：", jstr);
		return jstr;
	}

	// 获取SD卡路径
	public static void getSdCardPath(int funcId) {

		// The result reaches Lua as a string-valued JSON object, so false arrives as "false".
		// funcId is released afterwards, so each id serves one call.
		HashMap<String, Object> data = new HashMap<String, Object>();

		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			data.put("hasSDCard", false);
		} else {
			String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			data.put("hasSDCard", true);
			data.put("basePath", sdcardPath);
		}

		String nativeInfo = hashMapToJson(data);
		Log.d("NativeInterFace", "------------------------------------------------return nativeInfo:" + nativeInfo);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, nativeInfo);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
	}

	/* 检查可用SD卡空间, 或者系统空间是否大于需要空间 */
	public static int checkAvailableBlock(int param) {
		// The threshold is in KB, like the values of readSDCard and readSystem, e.g. 1024 needs 1
		// MB free. The SD card is checked first, then the system partition.
		long type = param;
		long avibleSize = readSDCard();
		if (avibleSize >= type) {
			return 1;
		}
		avibleSize = readSystem();
		if (avibleSize >= type) {
			return 1;
		}
		return 0;
	}

	/* SD卡空间 */
	public static long readSDCard() {
		String state = Environment.getExternalStorageState();

		// These stay 0 when storage is not mounted, so the method then returns 0.
		long blockSize = 0;
		long availableBlocks = 0;
		long totalBlocks = 0;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			blockSize = sf.getBlockSize();
			totalBlocks = sf.getBlockCount();
			availableBlocks = sf.getAvailableBlocks();

			Log.d("", "block大小:" + blockSize + ",block数目:" + totalBlocks + ",总大小:" + blockSize * totalBlocks / 1024 + "KB");
			Log.d("", "可用的block数目：:" + availableBlocks + ",剩余空间:" + availableBlocks * blockSize / 1024 + "KB");
		}
		// Multiplying before dividing keeps precision, e.g. 1000 blocks of 4096 bytes gives 4000
		// KB.
		return availableBlocks * blockSize / 1024;
	}

	// 读取系统空间
	public static long readSystem() {
		File root = Environment.getRootDirectory();
		StatFs sf = new StatFs(root.getPath());
		long blockSize = sf.getBlockSize();
		long totalBlocks = sf.getBlockCount();
		long availableBlocks = sf.getAvailableBlocks();

		Log.d("", "block大小:" + blockSize + ",block数目:" + totalBlocks + ",总大小:" + blockSize * totalBlocks / 1024 + "KB");
		Log.d("", "可用的block数目：:" + availableBlocks + ",可用大小:" + availableBlocks * blockSize / 1024 + "KB");
		return availableBlocks * blockSize / 1024;
	}

	public static void updateAppVersion(String jsonparam) {
		// jsonparam是下载好的apk包(带文件名和路径的string),可直接安装
		Log.d(TAG, jsonparam);
		// jsonparam must be a plain file path, not JSON; a missing file is only logged.
		File apkfile = new File(jsonparam);
		if (!apkfile.exists()) {
			Log.d(TAG, "file not exists");
		} else {
			Intent i = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed because the install screen is started from the base context
			// rather than from the activity.
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			s_instance.getBaseContext().startActivity(i);

			Log.d(TAG, "---------------------------------------------------ExitGame!");
		}
	}

	// Hashmap 转化为json
	public static String hashMapToJson(HashMap<String, Object> data) {

		// Every value is written as a quoted string via toString(), null becoming "", and neither
		// keys nor values are escaped. The map must hold at least one entry, because the
		// trailing-comma cut below relies on finding a comma.
		final char split = '\"';
		String string = "{";
		for (Iterator<Map.Entry<String, Object>> it = data.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Object> e = (Map.Entry<String, Object>) it.next();
			string += split;
			string += (String) e.getKey();
			string += split;
			string += ":";
			string += split;
			string += e.getValue() == null ? "" : e.getValue().toString();
			string += split;
			string += ",";

		}
		// Cuts the last comma, e.g. {hasSDCard=false} becomes {"hasSDCard":"false"}.
		string = string.substring(0, string.lastIndexOf(","));
		string += "}";
		return string;
	}

	/**
	 * sdk SdkInit接口，登陆前调用
	 */
	public static void sdkInit(String jsonparam, int infoFunc, int resetLogin, int showDialogFunc) {
		// showDialogFuncId is used by every dialog method and is never released in this class.
		init_callback = infoFunc;
		logout_callback = resetLogin;
		showDialogFuncId = showDialogFunc;
	}

	/**
	 * sdk 登陆
	 */
	public static void login(String jsonparam, int infoFunc) {
		login_callback = infoFunc;
	};

	/**
	 * 玩家升级
	 */
	public static void playerLevelUp(int lvl) {
	};

	public static void openAccountCenter(String accuid) {
	};

	/**
	 * 初始化回调
	 */
	public static void sdkInitCallback(String result) {
		// The id is released after one call but the field keeps its value; sdkInit stores a fresh
		// one.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(init_callback, result);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(init_callback);
	};

	/**
	 * 登陆回调
	 */
	public static void loginCallback(String result) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(login_callback, result);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(login_callback);
	}

	/**
	 * 支付
	 */
	public static void pay(String jsonparam, int infoFunc) {
	}

	public static void setGameSettingCallback(int infoFunc) {
		game_setting_callback = infoFunc;
	}
	
	/**
	 * 支付回调
	 */
	public static void payCallback(String result) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(pay_callback, result);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(pay_callback);
	}

	/**
	 * 退出游戏行为
	 */
	public static void exitGameBehavior(String jsonparam, int infoFunc) {
		exit_game_callback = infoFunc;
	}

	/**
	 * 退出游戏
	 */
	public static void exitGameCallback(int retType) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(exit_game_callback, String.valueOf(retType));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(exit_game_callback);
	}

	/**
	 * 登出回调
	 */
	public static void logoutCallback(int result) {
		// Unlike the other callbacks, the id is not released, so logout can be reported more than
		// once.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logout_callback, String.valueOf(result));
	}

	/**
	 * 分享
	 */
	public static void share(String json, int callback) {
	}
	
	/**
	 * 分享回调
	 */
	public static void shareCallback(int rets) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(share_callback, String.valueOf(rets));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(share_callback);
	}

	/**
	 * 绑定用户
	 */
	public static void bindUser(String json, int callback) {
	}
	/**
	 * 绑定用户回调
	 */
	public static void bindUserCallback(int rets) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(bind_user_callback, String.valueOf(rets));
		Cocos2dxLuaJavaBridge.releaseLuaFunction(bind_user_callback);
	}
	
	/**
	 * 进入游戏
	 */
	public static void onEnterGame(String json) {
	}

	public static void onButtonClicked(String data) {
	}
	public static void onButtonCanceled(String data) {
	}

	/**
	 * Holds only the latest handler; a second ShowGameTipDialog replaces the first.
	 */
	private static Runnable _dialogCallbackHdl = null;

	public static void ShowGameTipDialog(NativeInterFace.PhraseEnum title_enum, NativeInterFace.PhraseEnum btnText_enum, Runnable callback) {
		// Stays empty if building the JSON fails, and that empty string is still sent to Lua.
		String json_str = "";

		_dialogCallbackHdl = callback;

		try {
			JSONObject arr = new JSONObject();
			arr.put("title", NativeInterFace.getPhrase(title_enum));
			arr.put("btn_name", NativeInterFace.getPhrase(btnText_enum));
			json_str = arr.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(showDialogFuncId, json_str);
	}

	public static void ShowGameMsgTips(NativeInterFace.PhraseEnum msg) {
		// Sends the bare phrase text, not JSON, to the same Lua function as ShowGameTipDialog.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(showDialogFuncId, NativeInterFace.getPhrase(msg));
	}

	public static void ShowGameMsgTips(String msg) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(showDialogFuncId, msg);
	}

	/**
	 * param is ignored, and the handler is not cleared, so each call from Lua runs it again.
	 */
	public static void luaDialogCallback(String param) {
		if (_dialogCallbackHdl != null) {
			_dialogCallbackHdl.run();
		}
	}
	
	/**
	 * Sends a one-key object such as {"volume":"5"} to the id from setGameSettingCallback without
	 * releasing it.
	 */
	public static void gameSettingCallback(final String key, final String value) throws JSONException {
		JSONObject json = new JSONObject();
		json.put(key, value);

		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(game_setting_callback, json.toString());
	}
	
	public static void setSdkLoginState(boolean state)
	{	
		isSdkLogin = state;
	}
	
	public static boolean getSdkLoginState()
	{	
		return isSdkLogin;
	}

}
