/*
 * Handles a logout result. Both known codes close the loading bar, code 1 then dismisses the
 * shared login dialog, and code -1 toasts the message exactly as received. Other codes change
 * nothing.
 */
package com.dornero.android.user.impl;

final class LogoutCallbackRunnable implements Runnable {
    final LogoutCallback owner;
    final int resultCode;
    final String message;

    LogoutCallbackRunnable(LogoutCallback owner, int resultCode, String message) {
        super();
        this.owner = owner;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.resultCode == 1) {
            this.owner.host.plugin.closeLoadingBar();
            LoginDialogAction.dialog.dismiss();
        } else if (this.resultCode == -1) {
            this.owner.host.plugin.closeLoadingBar();
            this.owner.host.plugin.makeToast(this.message);
        }
    }
}
