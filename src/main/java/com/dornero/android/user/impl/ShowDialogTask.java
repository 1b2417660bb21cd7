/*
 * Shows a GuildWebDialog on the given activity. The dialog is built with the static
 * UserPlugin.instance rather than the plugin field. Any exception thrown by show is caught and
 * ignored, so the caller is not told of a failure.
 */
package com.dornero.android.user.impl;

import android.app.Activity;

import com.dornero.android.user.ui.GuildWebDialog;

final class ShowDialogTask implements Runnable {
    final UserPlugin plugin;
    final Activity activity;

    ShowDialogTask(UserPlugin userplugin, Activity activity1) {
        plugin = userplugin;
        activity = activity1;
    }

    public final void run() {
        GuildWebDialog guildweb = new GuildWebDialog(activity, UserPlugin.instance);
        try {
            guildweb.show();
        } catch (Exception e) {
        }
    }
}
