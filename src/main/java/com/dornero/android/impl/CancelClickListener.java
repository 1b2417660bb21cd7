package com.dornero.android.impl;

import android.content.DialogInterface;

import com.s1.lib.internal.SkynetCache;

/**
 * The "EXIT" button of the fake-package dialog (AppInitHelper): the game is closed.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

    CancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // Closes the game itself, not only the dialog. Which button was pressed is not looked at.
        SkynetCache.get().destroyActivitiesAndExit(-1);
    }
}
