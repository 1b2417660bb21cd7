/*
 * Starts this app's own PushService on any broadcast it receives, unless Sniper.isServiceRun
 * reports a service with that class name already running in this package.
 */
package com.prilevel.snipersdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prilevel.snipersdk.Sniper;
import com.prilevel.snipersdk.service.PushService;

public class StartServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("Sniper", "StartServiceReceiver onReceive");

		if (!Sniper.isServiceRun(context,
				"com.prilevel.snipersdk.service.PushService",
				context.getPackageName()))
			context.startService(new Intent(context, PushService.class));

	}

}
