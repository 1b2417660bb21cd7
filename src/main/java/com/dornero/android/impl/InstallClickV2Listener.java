/*
 * Install button handler for the V2 install dialog: it passes the stored APK path as a File to
 * DeviceInfo.installApk with the plugin's application context.
 */
package com.dornero.android.impl;

import android.content.DialogInterface;

import com.s1.lib.utils.DeviceInfo;

import java.io.File;

final class InstallClickV2Listener implements DialogInterface.OnClickListener {
    final InstallDialogV2Runnable parent;

    InstallClickV2Listener(InstallDialogV2Runnable runnable) {
        this.parent = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        DeviceInfo.installApk(this.parent.owner.plugin.getApplicationContext(), new File(this.parent.apkPath));
    }
}
