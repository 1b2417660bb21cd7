/*
 * Logs the action of each broadcast it receives, re-registers the seven-day push and then starts
 * the push-check alarm with arguments 60000 and 1.
 */
package com.zalrilin.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/***********************************************************
 * 描述：设备启动监听
 */
public class BootCompleted extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) { 		
		Log.i("ALARM","开机="+intent.getAction());
		Log.e("BootCompleted", "_________开始");
		try {
			ServiceCommon.BootStartResetSevenDayPush(context);//启动七天推送注册
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Still runs when the seven-day reset throws, because that failure is only printed.
		ServiceCommon.startAlarm(context,60000L,1);//启动闹钟推送检测
    }
}
