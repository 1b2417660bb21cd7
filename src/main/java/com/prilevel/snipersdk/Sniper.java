/*
 * Starts the push side of the SDK from a host app. init records this app in the shared AppInfo
 * store, broadcasts a join action to every recorded package, picks a device id and starts
 * PushService with that id and the server url if it isn't running. All of this runs on a new
 * thread, so init returns at once and reports no result or error to its caller.
 */
package com.prilevel.snipersdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prilevel.snipersdk.data.AppInfo;
import com.prilevel.snipersdk.db.AppInfoDao;
import com.prilevel.snipersdk.service.PushService;
import com.prilevel.snipersdk.utils.SniperUtil;
import com.prilevel.snipersdk.utils.UDIDUtil;

import java.util.List;

/**
 * sdk调用
 */
public class Sniper {

	/**
	 * 通知已加入应用的广播action前缀，后接包名
	 */
	public static final String JOIN_ACTION = "com.prilevel.join.action";
	
	/**
	 * This must equal PushService's fully qualified class name, because isServiceRun compares it
	 * as a string against the running services.
	 */
	public static final String PUSH_SERVICE_NAME = "com.prilevel.snipersdk.service.PushService";
	
	private Context mContext;
	private String gameId;
	private String gameVersion;
	private String channel;
	private String id;
	private String playerId;
	private String url;

	/**
	 * Only stores the arguments, and no work starts until init. id is a fallback device id, used
	 * only when the IMEI looks unusable.
	 */
	public Sniper(Context mContext, String gameId, String gameVersion,
				  String channel, String id, String playerId, String url)
	{
		this.mContext = mContext;
		this.gameId = gameId;
		this.gameVersion = gameVersion;
		this.channel = channel;
		this.id = id;
		this.playerId = playerId;
		this.url = url;
	}

	public void init(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The current app is inserted before the list is read, so it is part of the
				// broadcasts below and gets a join action for its own package too.
				AppInfo mainAppInfo = new AppInfo(gameId, mContext.getPackageName(), channel, playerId, gameVersion);
				AppInfoDao appInfoDao = new AppInfoDao(mContext);
				appInfoDao.insert(mainAppInfo);

				List<AppInfo> list = appInfoDao.getAllAppInfo();

				for (AppInfo appInfo : list) {
					Intent intent = new Intent();
					// Each action is the prefix, a dot and the package name, for example
					// JOIN_ACTION + ".com.example.game".
					intent.setAction(JOIN_ACTION + "." +appInfo.getPackageName());
					mContext.sendBroadcast(intent);
				}

				String deviceId = SniperUtil.getImei(mContext);

				// The IMEI is replaced when it is empty, contains 123456789, is one character long
				// or repeats one character, as in "000000000000000". The replacement is the
				// caller's id, or a UDID when that id is empty.
				if (TextUtils.isEmpty(deviceId) || deviceId.contains("123456789") || deviceId.length() == 1
						|| hasSameChar(deviceId))
				{
					if (TextUtils.isEmpty(id)) {
						deviceId = UDIDUtil.getUdid(mContext);
					} else {
						deviceId = id;
					}
				}

				// When the service is already running it is not started again, so the running
				// instance keeps its earlier id and url and does not get the new values.
				if (!isServiceRun(mContext, PUSH_SERVICE_NAME, mContext.getPackageName())) {
					Intent pushIntent = new Intent(mContext, PushService.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", deviceId);
					bundle.putString("url", url);
					pushIntent.putExtras(bundle);
					mContext.startService(pushIntent);
				}
			}
		}).start();
	}

	/**
	 * 判断字符串是否全部由一个字符构成
	 * @param str
	 * @return
	 */
	private boolean hasSameChar(String str) {
		// A one-character string skips the loop and returns true, and so does an empty one, which
		// init never passes because it checks isEmpty first. For "aaab" the loop returns false at
		// i=3.
		if (str.length() != 1) {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(0) != str.charAt(i)) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * 验证服务是否开启
	 * @param context
	 * @param className
	 * @param packageName
	 * @return
	 */
	public static boolean isServiceRun(Context context, String className, String packageName) {
		boolean isRun = false;
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// At most 100 entries are checked, and on recent Android versions the list only holds
			// the caller's own services.
			List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);

			int size = serviceList.size();
			for (int i = 0; i < size; i++) {
				if (serviceList.get(i).service.getClassName().equals(className) && serviceList.get(i).service.getPackageName().equals(packageName)) {
					isRun = true;
					break;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return isRun;
	}
}
