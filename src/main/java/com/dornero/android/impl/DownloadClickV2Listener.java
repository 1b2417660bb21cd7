/*
 * Download button handler for the V2 update dialog: after the updater prepares, it starts a
 * DownloadTaskV2 for the info's URL in the current activity.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.content.DialogInterface;

import com.s1.lib.internal.SkynetCache;

final class DownloadClickV2Listener implements DialogInterface.OnClickListener {
    final UpdateDialogV2Runnable parent;

    DownloadClickV2Listener(UpdateDialogV2Runnable runnable) {
        this.parent = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.parent.owner.prepareDownload();
        Activity activity = SkynetCache.get().getCurrentActivity();
        // If there is no current activity nothing is downloaded, but prepareDownload has already
        // been called.
        if (activity != null) {
            // Cancelling is allowed only for updates that are not forced.
            new DownloadTaskV2(this, activity, this.parent.info.url, !this.parent.info.is_force, false).start();
        }
    }
}
