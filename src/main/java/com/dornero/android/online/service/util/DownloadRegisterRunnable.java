/*
 * Posted to the UI thread by DownloadRunnable after enqueueing; it registers the completion
 * receiver on the DownloadManagerUtil, reached through the runnable's owner.
 */
package com.dornero.android.online.service.util;

import android.util.Log;

final class DownloadRegisterRunnable implements Runnable {
    final DownloadRunnable owner;

    DownloadRegisterRunnable(DownloadRunnable owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        Log.e(owner.owner.tag, "download register");
        owner.owner.registerReceiver();
    }
}
