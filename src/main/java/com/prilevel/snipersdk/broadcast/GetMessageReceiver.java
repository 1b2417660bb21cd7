/*
 * Forwards a received push broadcast to a NotificationService in another app's package: it copies
 * nine string extras, finds the target package in the App table by gameId and channel through
 * AppInfoDao, starts that service with the same extras, then calls setPushSize(0) on the
 * SniperManager singleton.
 */
package com.prilevel.snipersdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prilevel.snipersdk.SniperManager;
import com.prilevel.snipersdk.db.AppInfoDao;

public class GetMessageReceiver extends BroadcastReceiver {
	public static final String TAG = "Sniper";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Without an intent there are no extras to forward.
		if (null == intent) {
			return;
		}
		try {
			String content = intent.getStringExtra("content");
			String paramext = intent.getStringExtra("paramext");
			String title = intent.getStringExtra("title");
			String pic1 = intent.getStringExtra("pic1");
			String pic2 = intent.getStringExtra("pic2");
			String pic3 = intent.getStringExtra("pic3");
			String gameId = intent.getStringExtra("gameId");
			String channel = intent.getStringExtra("channel");
			String pushId = intent.getStringExtra("pushId");

			AppInfoDao appInfoDao = new AppInfoDao(context);
			// Empty string when no row matches, so the component below then names an empty
			// package.
			String packageName = appInfoDao.getPackageName(gameId, channel);
			Intent start_intent = new Intent();

			Log.i(TAG, "GetMessageReceive channel = " + channel
					+ " packageName = " + packageName);

			ComponentName componetName = new ComponentName(packageName,
					"com.prilevel.snipersdk.service.NotificationService");
			start_intent.setComponent(componetName);
			start_intent.putExtra("content", content);
			start_intent.putExtra("paramext", paramext);
			start_intent.putExtra("title", title);
			start_intent.putExtra("pic1", pic1);
			start_intent.putExtra("pic2", pic2);
			start_intent.putExtra("pic3", pic3);
			start_intent.putExtra("gameId", gameId);
			start_intent.putExtra("channel", channel);
			start_intent.putExtra("pushId", pushId);

			// If this or an earlier step throws, the catch only prints it and setPushSize(0) is
			// skipped.
			context.startService(start_intent);
			SniperManager.getInstance(context).setPushSize(0);

		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

}
