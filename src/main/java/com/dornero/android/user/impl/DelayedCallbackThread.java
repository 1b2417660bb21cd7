/*
 * Thread that waits 1500 ms and then calls setKeyListener on the given dialog helper.
 */
package com.dornero.android.user.impl;

import com.dornero.android.user.uidispose.TryPlayDialogHelper;

final class DelayedCallbackThread extends Thread {

    DelayedCallbackThread(UserPlugin plugin,
                          TryPlayDialogHelper action) {
        this.plugin = plugin;
        this.action = action;
    }

    @Override
    public final void run() {
        try {
            // An interrupt during this sleep skips setKeyListener; the exception is only printed.
            sleep(1500);
            action.setKeyListener();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    final UserPlugin plugin;
    final TryPlayDialogHelper action;

}
