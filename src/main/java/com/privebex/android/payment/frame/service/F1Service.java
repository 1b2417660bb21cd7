/*
 * Runs as a started, unbound service that puts the app in the foreground with an ongoing
 * notification titled with the app name. Tapping the notification relaunches the app's launcher
 * activity. onStartCommand builds and posts the notification, and onDestroy clears the app's
 * notifications and leaves the foreground state.
 */
package com.privebex.android.payment.frame.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.privebex.lib.config.LibConfig;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.NetworkUtil;

/**
 * 简单的前台服务
 * 
 */
public class F1Service extends Service {

	private static final String TAG = "F1Service";

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String title = NetworkUtil.getAppName(this) + "游戏运行中";
		int res = 0;
		// A result of 0 means no app icon id was found, so a built-in system icon is used instead.
		if((res = NetworkUtil.getAppIcon(this)) == 0){
			res = android.R.drawable.stat_notify_more;
		}
		try {
			Notification notification = new Notification();
			notification.icon = res;
			notification.tickerText = title;
			notification.when = System.currentTimeMillis();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			Intent intents = getPackageManager().getLaunchIntentForPackage(getPackageName());
			// Clearing the package and adding the launcher category with reset-if-needed makes the
			// tap behave like a launcher tap, bringing the app's task back.
			intents.setPackage(null);
			intents.addCategory(Intent.CATEGORY_LAUNCHER);
			intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			
			PendingIntent pIntent=PendingIntent.getActivity(this, 0, intents, 0);  
		    notification.setLatestEventInfo(this, title, "点击返回", pIntent); 
			// Notification id 1 is used; if building or posting fails, the error is logged only in
			// debug builds and the service stays in the background.
			startForeground(1, notification);
		} catch (Exception e) {
			if (LibConfig.DEBUG && "onStartCommand" != null) {
				Log.e(TAG, "onStartCommand", e);
			}
		}
		// The system will not recreate this service on its own after killing it.
		return START_NOT_STICKY;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG,"onDestroy");
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app posted, not only the foreground one.
        manager.cancelAll();
        stopForeground(true);
    }
}
