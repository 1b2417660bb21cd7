/*
 * Stores the fetched privacy info on the plugin and fills its has_password from the player
 * captured at construction.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.Player;
import com.dornero.android.user.bean.PrivacyInfo;

final class PrivacyInfoCallback implements ResponseCallback {
    PrivacyInfoCallback(UserPlugin plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
    }

    @Override
    public final void onSuccess(Object obj) {
        Log.i("UserPlugin", "Privacy info are got.");
        plugin.privacyInfo = (PrivacyInfo) obj;
        plugin.privacyInfo.has_password = player.has_password;
    }

    @Override
    public final void onFail(ServerError err) {
        // On failure a blank PrivacyInfo carrying the server's error detail in errMsg replaces any
        // earlier value, so the plugin field is set in both cases.
        plugin.privacyInfo = new PrivacyInfo();
        plugin.privacyInfo.errMsg = err.err_detail;
        Log.e("UserPlugin", "Get Privacy info error." + err.toString());
    }

    final UserPlugin plugin;
    final Player player;

}
