package com.s1.lib.plugin.dynload.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

/**
 * 简单的前台服务: 游戏界面不在前台时 (在线客服界面 onStop 启动它) 显示 "游戏运行中" 的通知,
 * 点击回到游戏; 界面回来时停止。
 */
public class F1Service extends Service {

	private static final String TAG = "F1Service";
	private static final String CHANNEL_ID = "skynet_f1";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String title = getApplicationInfo().loadLabel(getPackageManager()) + "游戏运行中";
		int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon
				: android.R.drawable.stat_notify_more;
		try {
			Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
			launch.setPackage(null);
			launch.addCategory(Intent.CATEGORY_LAUNCHER);
			launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE);
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= 26) {
				NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
						NotificationManager.IMPORTANCE_LOW));
				builder = new Notification.Builder(this, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(this);
			}
			Notification notification = builder.setSmallIcon(icon).setTicker(title)
					.setWhen(System.currentTimeMillis()).setOngoing(true)
					.setContentTitle(title).setContentText("点击返回").setContentIntent(pIntent).build();
			startForeground(1, notification);
		} catch (Exception e) {
			Log.e(TAG, "onStartCommand", e);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);
	}
}
