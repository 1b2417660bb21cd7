/*
 * Runnable wrapper that calls the plugin's backgroundLogin when it is run.
 */
package com.dornero.android.user.impl;

final class BackgroundLoginTask implements Runnable {
    BackgroundLoginTask(UserPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void run() {
        plugin.backgroundLogin();
    }

    final UserPlugin plugin;

}
