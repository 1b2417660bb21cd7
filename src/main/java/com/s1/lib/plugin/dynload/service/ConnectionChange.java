/*
 * Broadcast receiver that logs each broadcast when debugging is on and hands it to
 * DynloadController with a null second argument.
 */
package com.s1.lib.plugin.dynload.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.s1.lib.config.Config;
import com.s1.lib.plugin.dynload.core.DynloadController;

public class ConnectionChange extends BroadcastReceiver {
    public void onReceive(Context paramContext, Intent paramIntent) {
        // Logging uses S1Service's tag but depends on Config.debugEnabled, a different flag from
        // S1Service.debugEnabled.
        if ((Config.debugEnabled) && (S1Service.TAG != null)) {
            Log.d(S1Service.TAG, "ConnectionChange".toString());
        }
        DynloadController.onConnectionChange(paramContext, null);
    }
}
