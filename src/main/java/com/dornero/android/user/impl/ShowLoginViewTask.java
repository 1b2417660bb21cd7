/*
 * Opens an AuthenticationDialog on the plugin's activity with the plugin's resource manager.
 * loginToken and loginExtra go in the two slots that ShowCertificationDialogTask fills with uid
 * and game id. The extras are an empty JsonObject, and the returnResult flag is true. The dialog
 * receives the given handler.
 */
package com.dornero.android.user.impl;

import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.user.ui.AuthenticationDialog;

final class ShowLoginViewTask implements Runnable {
    final UserPlugin plugin;
    final String loginToken;
    final String loginExtra;
    final PluginResultHandler handler;

    ShowLoginViewTask(UserPlugin userplugin, String s, String s1, PluginResultHandler pluginresulthandler) {
        plugin = userplugin;
        loginToken = s;
        loginExtra = s1;
        handler = pluginresulthandler;
    }

    public final void run() {
        (new AuthenticationDialog(plugin.mActivity, plugin.resourceManager, loginToken, loginExtra, new JsonObject(), true, handler)).show();
    }
}
