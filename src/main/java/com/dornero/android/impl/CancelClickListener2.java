/*
 * Dialog button listener that cancels the given download task on any click; the pressed button
 * index is ignored.
 */
package com.dornero.android.impl;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {
	final AppUpdater.DownloadTask parent;

	CancelClickListener2(AppUpdater.DownloadTask task) {
		this.parent = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		this.parent.cancelDownload();
	}
}
