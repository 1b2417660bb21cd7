/*
 * Runnable that passes the current activity from SkynetCache to the onUserLoggedIn method of a
 * given plugin.
 */
package com.dorribex.android.noui.impl;

import android.util.Log;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;

/** Tells a login listener plugin that the user has logged in. */
final class LoginListenerNotifier implements Runnable {

    final UserLoginPlugin plugin;
    /**
     * Must implement OnLoginListener, because run casts it without a check and would throw
     * ClassCastException otherwise.
     */
    final PluginInterface pluginInterface;

    LoginListenerNotifier(UserLoginPlugin userLoginPlugin, PluginInterface plgInterface) {
        plugin = userLoginPlugin; pluginInterface = plgInterface;
    }

    @Override
    public final void run() {
        // The class name is logged before the cast, so it appears even when the cast fails.
        Log.d("UserLoginPlugin",pluginInterface.getClass().getSimpleName());
        ((OnLoginListener) pluginInterface).onUserLoggedIn(SkynetCache.get().getCurrentActivity());
    }
}
