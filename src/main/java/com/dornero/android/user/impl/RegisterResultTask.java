/*
 * Acts on a registration result. Code 1 shows a success toast, closes the loading bar and the
 * shared login dialog, saves the username, token and secret as a LedouAccounts entry, and reports
 * event 1028. Code -1 closes the bar, shows the failure text with the message, and reports event
 * 1029. Any other code does nothing.
 */
package com.dornero.android.user.impl;

import com.dsstate.track.DsStateAPI;
import com.dornero.android.user.bean.LedouAccounts;

final class RegisterResultTask implements Runnable {
    final RegisterResultHandler parent;
    final int resultCode;
    final String message;

    RegisterResultTask(RegisterResultHandler parent, int resultCode, String message) {
        this.parent = parent;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public void run() {
        if (resultCode == 1) {
            parent.session.plugin.makeToast(parent.session.plugin.getResourceManager().getString("chat_reg_success"));
            parent.session.plugin.closeLoadingBar();
            LoginDialogAction.dialog.dismiss();

            LedouAccounts l = new LedouAccounts();
            l.username = parent.session.plugin.uniteUserName(parent.username);
            l.token = parent.session.plugin.getUserHelper().getToken();
            l.secret = parent.session.plugin.getUserHelper().getSecret();
            parent.session.ledouStore.savePrivateAccount(parent.session.plugin.getApplicationContext(), l);

            // The event is reported only after the account entry has been saved.
            DsStateAPI.onActionReportEvent(1028);
        } else if (resultCode == -1) {
            parent.session.plugin.closeLoadingBar();
            parent.session.plugin.makeToast(parent.session.plugin.getResourceManager().getString("chat_reg_failure") + "， " + message);
            DsStateAPI.onActionReportEvent(1029);
        }
    }
}
