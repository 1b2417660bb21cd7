/*
 * Runnable wrapper that calls the plugin's runDeferredInit when it is run.
 */
package com.dornero.android.user.impl;

final class DeferredInitTask implements Runnable {
    DeferredInitTask(UserPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void run() {
        plugin.runDeferredInit();
    }

    final UserPlugin plugin;

}
