/*
 * Tells a plugin interface that the user has logged in, passing the current activity from
 * SkynetCache. pluginInterface must implement OnLoginListener, or the cast throws
 * ClassCastException. The log line records the interface's concrete class name before the call.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;

final class LoginCallbackTask implements Runnable {
    final UserPlugin plugin;
    final PluginInterface pluginInterface;

    LoginCallbackTask(UserPlugin userplugin, PluginInterface pluginInterface1) {
        plugin = userplugin;
        pluginInterface = pluginInterface1;
    }

    public final void run() {
        Log.d("UserPlugin", pluginInterface.getClass().getSimpleName());
        ((OnLoginListener)pluginInterface).onUserLoggedIn(SkynetCache.get().getCurrentActivity());
    }
}
