/*
 * Runnable that builds an AutoLoginDialog for the given activity, stores it on the plugin and
 * shows it, passing the cancelable flag through.
 */
package com.dornero.android.user.impl;

import android.app.Activity;

import com.dornero.android.user.uidispose.AutoLoginDialog;

final class ShowDisposeDialogTask implements Runnable {
    ShowDisposeDialogTask(UserPlugin plugin, Activity mActivity, boolean canCancel) {
        this.plugin = plugin;
        this.activity = mActivity;
        this.cancelable = canCancel;
    }

    @Override
    public final void run() {
        plugin.autoLoginDialog = new AutoLoginDialog(activity, cancelable);
        // 检查页面是否还存在
        try {
            // Cleared before show, and it stays cleared even when show throws and the error is
            // ignored.
            plugin.isUserPluginShowLoginView = false;
            plugin.autoLoginDialog.show();
        } catch (Exception e) {

        }
    }

    final UserPlugin plugin;
    final Activity activity;
    final boolean cancelable;

}
