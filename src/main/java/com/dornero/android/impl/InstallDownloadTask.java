/*
 * Download task whose base is built with its final flag set to true. After the base completion
 * handling, it passes the file path to installDownloadedApk when the UpdateInfo has is_install
 * set. Failures use the inherited handling.
 */
package com.dornero.android.impl;

import android.app.Activity;

import com.dornero.android.impl.bean.UpdateInfo;

final class InstallDownloadTask extends AppUpdater.DownloadTask {
	final AppUpdater owner;
	final UpdateInfo info;

	InstallDownloadTask(AppUpdater updater, Activity activity, String url, boolean showCancel, boolean showToast, UpdateInfo updateInfo) {
		updater.super(activity, url, showCancel, true);
		this.owner = updater;
		this.info = updateInfo;
	}

	@Override
	public final void onDownloadFinished(String fileName) {
		super.onDownloadFinished(fileName);
		if (this.info.is_install) {
			this.owner.installDownloadedApk(this.info, getDownloadFile().getPath());
		}
	}
}
