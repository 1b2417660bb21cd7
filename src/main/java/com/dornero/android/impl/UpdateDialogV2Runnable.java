/*
 * Shows a non-cancelable V2 update prompt with a fixed download tip, a Download button handled by
 * DownloadClickV2Listener, and a cancel button that only dismisses. Unlike the first dialog, it
 * does not look at the server msg, the network type or is_force.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.WindowManager;

import com.dornero.android.impl.bean.UpdateInfo;

final class UpdateDialogV2Runnable implements Runnable {
    final AppUpdater owner;
    final Activity activity;
    final UpdateInfo info;

    UpdateDialogV2Runnable(AppUpdater updater, Activity act, UpdateInfo updateInfo) {
        this.owner = updater;
        this.activity = act;
        this.info = updateInfo;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setCancelable(false);
        builder.setTitle(this.owner.plugin.getString("TIPS"));
        // Concatenating with an empty string turns a null lookup result into the text null instead
        // of passing null.
        builder.setMessage("" + this.owner.plugin.getString("apk_update_download_tip"));
        builder.setPositiveButton(this.owner.plugin.getString("DOWNLOAD"), new DownloadClickV2Listener(this));
        builder.setNegativeButton(this.owner.plugin.getString("cancel"), null);
        try {
            // A BadTokenException is swallowed, so a stale activity simply shows nothing.
            builder.show();
        } catch (WindowManager.BadTokenException e) {
        }
    }
}
