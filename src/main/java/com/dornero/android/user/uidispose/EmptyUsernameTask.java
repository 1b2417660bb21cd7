/*
 * Runnable for the auto-login dialog. It logs that the username is empty, asks the plugin to show
 * the login view, then dismisses the dialog.
 */
package com.dornero.android.user.uidispose;

import com.s1.lib.utils.LogUtil;

final class EmptyUsernameTask implements Runnable {
    final AutoLoginDialog owner;

    EmptyUsernameTask(AutoLoginDialog owner){
        this.owner = owner;
    }

    @Override
    public final void run() {
        LogUtil.d(owner.logTag, "username is empty!!!");
        owner.plugin.showLoginView();
        owner.dismiss();
    }
}
