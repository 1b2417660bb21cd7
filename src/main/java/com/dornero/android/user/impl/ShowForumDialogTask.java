/*
 * Runnable that creates a ForumDialog for the activity, keeps it in plugin.forumDialog and shows
 * it, ignoring any exception from show.
 */
package com.dornero.android.user.impl;

import android.app.Activity;

import com.dornero.android.user.ui.ForumDialog;

final class ShowForumDialogTask implements Runnable {
    ShowForumDialogTask(UserPlugin plugin, Activity mActivity) {
        this.plugin = plugin;
        this.activity = mActivity;
    }

    @Override
    public final void run() {
        // The dialog gets the static UserPlugin.instance, not the plugin field held by this task.
        plugin.forumDialog = new ForumDialog(activity, UserPlugin.instance);
        // 检查页面是否还存在
        try {
            plugin.forumDialog.show();
        } catch (Exception e) {

        }
    }

    final UserPlugin plugin;
    final Activity activity;

}
