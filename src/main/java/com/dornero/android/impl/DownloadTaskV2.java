/*
 * Download task started from the V2 update dialog. When it finishes, it installs the APK if the
 * dialog's UpdateInfo requests it. When it fails, it posts a -100 error to the updater's handler.
 * It reaches the updater and the info through the click listener's dialog runnable.
 */
package com.dornero.android.impl;

import android.app.Activity;

import com.s1.lib.utils.LogUtil;

final class DownloadTaskV2 extends AppUpdater.DownloadTask {
    final DownloadClickV2Listener parent;

    DownloadTaskV2(DownloadClickV2Listener clickListener, Activity activity, String url, boolean showCancel, boolean showToast) {
        // The qualified super call builds the inner DownloadTask for the dialog's AppUpdater, and
        // the last base argument is fixed to false.
        clickListener.parent.owner.super(activity, url, showCancel, false);
        this.parent = clickListener;
    }

    @Override
    public final void onDownloadFinished(String fileName) {
        if (this.parent.parent.info.is_install) {
            this.parent.parent.owner.installApk(this.parent.parent.info, getDownloadFile().getPath());
        }
    }

    @Override
    protected final void onDownloadFailed() {
        LogUtil.e("CheckCallbackImpl", "appUpdateV2 activity == null");
        if (this.parent.parent.owner.resultHandler != null) {
            // The null check guards the handler call that the posted runnable makes later.
            this.parent.parent.owner.plugin.post(new DownloadErrorV2Runnable(this));
        }
    }
}
