/*
 * Exit button handler for a forced update: any click destroys the activities and exits with code
 * -1 through SkynetCache.
 */
package com.dornero.android.impl;

import android.content.DialogInterface;

import com.s1.lib.internal.SkynetCache;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final UpdateDialogRunnable parent;

	ExitClickListener(UpdateDialogRunnable runnable) {
		this.parent = runnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		SkynetCache.get().destroyActivitiesAndExit(-1);
	}
}
