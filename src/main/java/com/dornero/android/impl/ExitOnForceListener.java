/*
 * Negative button handler of the install dialog. For forced updates it destroys the activities and
 * exits with -1. Otherwise the click does nothing beyond the dialog's own dismissal.
 */
package com.dornero.android.impl;

import android.content.DialogInterface;

import com.s1.lib.internal.SkynetCache;

final class ExitOnForceListener implements DialogInterface.OnClickListener {
    final InstallDialogRunnable parent;

    ExitOnForceListener(InstallDialogRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        if (this.parent.info.is_force) {
            SkynetCache.get().destroyActivitiesAndExit(-1);
        }
    }
}
