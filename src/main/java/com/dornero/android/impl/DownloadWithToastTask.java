/*
 * Download task started from the first update dialog, with its base built using the last flag set
 * to true. A finished file goes straight to DeviceInfo.installApk with the plugin's application
 * context. A failure shows the plugin's update_failed string as a toast.
 */
package com.dornero.android.impl;

import android.app.Activity;

import com.s1.lib.utils.DeviceInfo;

final class DownloadWithToastTask extends AppUpdater.DownloadTask {
	final DownloadClickListener parent;

	DownloadWithToastTask(DownloadClickListener clickListener, Activity activity, String url, boolean showCancel, boolean showToast) {
		clickListener.parent.owner.super(activity, url, showCancel, true);
		this.parent = clickListener;
	}

	@Override
	public final void onDownloadFinished(String fileName) {
		DeviceInfo.installApk(this.parent.parent.owner.plugin.getApplicationContext(), getDownloadFile());
	}

	@Override
	protected final void onDownloadFailed() {
		// No error result is sent to a handler on this path, only the toast.
		this.parent.parent.owner.plugin.makeToast(this.parent.parent.owner.plugin.getString("update_failed"));
	}
}
