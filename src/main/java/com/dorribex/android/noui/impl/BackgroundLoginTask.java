/*
 * Wraps plugin.backgroundLogin in a Runnable so it can run wherever a Runnable is accepted.
 */
package com.dorribex.android.noui.impl;

final class BackgroundLoginTask implements Runnable {

    final UserLoginPlugin plugin;

    BackgroundLoginTask(UserLoginPlugin userLoginPlugin) {
        plugin = userLoginPlugin;
    }

    @Override
    public final void run() {
        plugin.backgroundLogin();
    }
}
