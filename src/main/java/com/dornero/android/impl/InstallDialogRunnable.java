/*
 * Shows a non-cancelable dialog that offers to install a downloaded APK. The Install button
 * installs the file at the stored path. The negative button reads EXIT for forced updates and
 * cancel otherwise, and its listener exits the app only when the update is forced.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.app.AlertDialog;

import com.s1.lib.config.SkynetConfig;
import com.dornero.android.impl.bean.UpdateInfo;

final class InstallDialogRunnable implements Runnable {
    final AppUpdater owner;
    final Activity activity;
    final String apkPath;
    final UpdateInfo info;

    InstallDialogRunnable(AppUpdater updater, Activity act, String path, UpdateInfo updateInfo) {
        this.owner = updater;
        this.activity = act;
        this.apkPath = path;
        this.info = updateInfo;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        // Because the dialog is not cancelable, Back or an outside tap cannot close it, so a
        // button must be chosen.
        builder.setCancelable(false);
        builder.setTitle(this.owner.plugin.getString("TIPS"));
        builder.setMessage(this.owner.plugin.getString("install_tips"));
        builder.setPositiveButton(this.owner.plugin.getString("action_install"), new InstallClickListener(this));
        builder.setNegativeButton(this.info.is_force ? this.owner.plugin.getString("EXIT") : this.owner.plugin.getString("cancel"), new ExitOnForceListener(this));
        // If show fails, for example because the activity's window is gone, no dialog appears and
        // the stack trace is printed only in debug builds.
        try {
            builder.show();
        } catch (Exception e) {
            if (SkynetConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }
        }
    }
}
