/*
 * Shows a non-cancelable install prompt with the V2 tip text and a single Install button that
 * installs the APK at the stored path. It has no negative button, so Install is the only choice
 * offered.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.app.AlertDialog;

import com.s1.lib.config.SkynetConfig;

final class InstallDialogV2Runnable implements Runnable {
    final AppUpdater owner;
    final Activity activity;
    final String apkPath;

    InstallDialogV2Runnable(AppUpdater updater, Activity act, String path) {
        this.owner = updater;
        this.activity = act;
        this.apkPath = path;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setCancelable(false);
        builder.setTitle(this.owner.plugin.getString("TIPS"));
        builder.setMessage(this.owner.plugin.getString("install_tips_v2"));
        builder.setPositiveButton(this.owner.plugin.getString("action_install"), new InstallClickV2Listener(this));
        // Exceptions from show are swallowed and printed only when SkynetConfig.DEBUG_VERSION is
        // set.
        try {
            builder.show();
        } catch (Exception e) {
            if (SkynetConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }
        }
    }
}
