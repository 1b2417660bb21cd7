/*
 * Runnable that builds a new SafeQuestionDialog for the given activity and plugin and shows it,
 * with no handling of errors from show.
 */
package com.dornero.android.user.impl;

import android.app.Activity;

import com.dornero.android.user.ui.SafeQuestionDialog;

final class ShowQuaternaryDialogTask implements Runnable {
    ShowQuaternaryDialogTask(UserPlugin plugin, Activity mActivity) {
        this.plugin = plugin;
        this.activity = mActivity;
    }

    @Override
    public final void run() {
        (new SafeQuestionDialog(activity, plugin)).show();
    }

    final UserPlugin plugin;
    final Activity activity;

}
