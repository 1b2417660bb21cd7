/*
 * Runnable that builds a new BindPhoneDialog for the given activity and plugin and shows it, with
 * no handling of errors from show.
 */
package com.dornero.android.user.impl;

import android.app.Activity;

import com.dornero.android.user.ui.BindPhoneDialog;

final class ShowTertiaryDialogTask implements Runnable {
    ShowTertiaryDialogTask(UserPlugin plugin, Activity mActivity) {
        this.plugin = plugin;
        this.activity = mActivity;
    }

    @Override
    public final void run() {
        (new BindPhoneDialog(activity, plugin)).show();
    }

    final UserPlugin plugin;
    final Activity activity;

}
