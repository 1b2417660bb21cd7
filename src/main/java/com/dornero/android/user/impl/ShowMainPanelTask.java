/*
 * Shows the plugin's main panel with whatever socialLoginModules holds when it runs.
 */
package com.dornero.android.user.impl;

final class ShowMainPanelTask implements Runnable {
    final UserPlugin plugin;

    ShowMainPanelTask(UserPlugin userplugin) {
        plugin = userplugin;
    }

    @Override
    public final void run() {
        plugin.showMainPanel(plugin.socialLoginModules);
    }
}
