/*
 * On any broadcast it reaches, logs the receiving package and calls getAppInfo then getJoinMessage
 * on the SniperManager singleton, printing and swallowing any Throwable either call throws.
 */
package com.prilevel.snipersdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prilevel.snipersdk.SniperManager;

public class JoinReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("Sniper", "JoinReceiver----" + context.getPackageName());
		try {

			SniperManager.getInstance(context).getAppInfo();
			SniperManager.getInstance(context).getJoinMessage();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
