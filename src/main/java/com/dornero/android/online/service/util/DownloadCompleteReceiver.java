/*
 * Listens for the platform download-complete broadcast, logs the download id it carries, and asks
 * DownloadManagerUtil to check the status of the download it tracks.
 */
package com.dornero.android.online.service.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class DownloadCompleteReceiver extends BroadcastReceiver {

    final DownloadManagerUtil owner;

    DownloadCompleteReceiver(DownloadManagerUtil owner)
    {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.v(owner.tag, "intent=" + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
        // The status query uses the id saved in preferences, not the id from this intent. Any
        // completion broadcast therefore re-checks the tracked download.
        owner.queryDownloadStatus();
    }

}
