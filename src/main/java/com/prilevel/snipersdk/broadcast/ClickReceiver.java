package com.prilevel.snipersdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.prilevel.snipersdk.SniperManager;
import com.prilevel.snipersdk.data.Message;

/**
 * 通知被点击：记下 Click 并告诉服务端，然后打开推送所属的应用，paramext 放在启动 Intent 的 extra 里。
 */
public class ClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getStringExtra("packageName");
		String channel = intent.getStringExtra("channel");
		String paramext = intent.getStringExtra("paramext");
		String pushId = intent.getStringExtra("pushId");
		Log.i("Sniper", "ClickReceiver pushId = " + pushId + " packageName = " + packageName);
		try {
			SniperManager sniper = SniperManager.getInstance(context);
			// 存储在本地，服务端确认后删除（连接断开时由定时检查重发）
			sniper.insertData(pushId, Message.Type.Click, channel);
			// Sent after the local row exists, so a failed send still leaves the click to be
			// resent.
			sniper.send(new Message(Message.Type.Click, pushId, channel));
			// With no package name, or no launch activity for it, the click is still recorded but
			// nothing opens.
			if (!TextUtils.isEmpty(packageName)) {
				Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
				if (launch != null) {
					launch.putExtra("paramext", paramext);
					// Needed because a receiver context is not an activity; without it
					// startActivity throws.
					launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(launch);
				}
			}
		} catch (Throwable e) {
			// Any failure is only printed, so onReceive never throws back to the system.
			e.printStackTrace();
		}
	}
}
