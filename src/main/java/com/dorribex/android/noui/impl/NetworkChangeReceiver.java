/*
 * Broadcast receiver that retries the plugin's login when connectivity returns. It reads and
 * writes the plugin's loginInProgress and accountRetrieved flags.
 */
package com.dorribex.android.noui.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

final class NetworkChangeReceiver extends BroadcastReceiver {
	final UserLoginPlugin plugin;

	NetworkChangeReceiver(final UserLoginPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final NetworkInfo network = (NetworkInfo) intent
				.getParcelableExtra("networkInfo");
		// Retry the login once the network is connected again
		if (!plugin.loginInProgress
				&& network.getState() == NetworkInfo.State.CONNECTED
				&& !plugin.accountRetrieved) {
			plugin.retryLogin();
		}
		// The flag is cleared on every broadcast. If a login was in progress, this broadcast only
		// clears it, and a later CONNECTED broadcast can then trigger retryLogin.
		plugin.loginInProgress = false;
	}
}
