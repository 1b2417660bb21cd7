/*
 * Connectivity receiver that restarts login once after initialization if the network reports
 * connected while the plugin is still unauthorized.
 */
package com.dornero.android.user.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkReceiver extends BroadcastReceiver {

    NetworkReceiver(UserPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

        //recheck network for initialization
        if (plugin.initialized &&
                info.getState() == NetworkInfo.State.CONNECTED &&
                !plugin.authorized) {
            plugin.resetLogin();
        }
        // Cleared after every broadcast, so only the first broadcast after initialization can call
        // resetLogin.
        plugin.initialized = false;
    }

    final UserPlugin plugin;

}
