/*
 * A download task tied to an AppUpdater and the UpdateInfo that started it. When the download
 * finishes, the base completion handling runs first, and then installApk is called if the info
 * asks for installation. On failure it posts a -100 error to the updater's handler through the
 * plugin.
 */
package com.dornero.android.impl;

import android.app.Activity;

import com.s1.lib.utils.LogUtil;
import com.dornero.android.impl.bean.UpdateInfo;

final class CheckDownloadTask extends AppUpdater.DownloadTask {
    final AppUpdater owner;
    final UpdateInfo info;

    CheckDownloadTask(AppUpdater updater, Activity activity, String url, boolean showCancel, boolean showToast, UpdateInfo updateInfo) {
        // The qualified super call builds the inner DownloadTask for this updater, and the last
        // base argument is fixed to false.
        updater.super(activity, url, showCancel, false);
        this.owner = updater;
        this.info = updateInfo;
    }

    @Override
    public final void onDownloadFinished(String fileName) {
        super.onDownloadFinished(fileName);
        if (this.info.is_install) {
            this.owner.installApk(this.info, getDownloadFile().getPath());
        }
    }

    @Override
    protected final void onDownloadFailed() {
        LogUtil.e("CheckCallbackImpl", "appUpdateV2 activity == null");
        if (this.owner.resultHandler != null) {
            // The handler is called later from the posted runnable, so the null check here
            // protects that dereference.
            this.owner.plugin.post(new CheckDownloadErrorRunnable(this));
        }
    }
}
