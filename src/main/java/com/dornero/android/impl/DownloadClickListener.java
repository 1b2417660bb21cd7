/*
 * Download button handler for the first update dialog: it lets the updater prepare, then starts a
 * download of the info's URL in the current activity.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.content.DialogInterface;

import com.s1.lib.internal.SkynetCache;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	final UpdateDialogRunnable parent;

	DownloadClickListener(UpdateDialogRunnable runnable) {
		this.parent = runnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		this.parent.owner.prepareDownload();
		Activity activity = SkynetCache.get().getCurrentActivity();
		// With no current activity no download starts, although prepareDownload has already run.
		if (activity != null) {
			// The cancel option is offered only when the update is not forced.
			new DownloadWithToastTask(this, activity, this.parent.info.url, !this.parent.info.is_force, true).start();
		}
	}
}
