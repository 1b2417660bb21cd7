/*
 * Finishes a registration. On code 1 it toasts success, closes the loading bar and the dialog,
 * saves a fresh account built from the stored username and the user helper's token and secret,
 * then reports an action event. On code -1 it toasts the failure text with the message and reports
 * the failure code, and other codes do nothing.
 */
package com.dornero.android.user.impl;

import com.dsstate.track.DsStateAPI;
import com.dornero.android.user.bean.ActionCodes;
import com.dornero.android.user.bean.LedouAccounts;

final class RegisterCallbackRunnable implements Runnable {
    final RegisterCallback2 owner;
    final int resultCode;
    final String message;

    RegisterCallbackRunnable(RegisterCallback2 owner, int resultCode, String message) {
        super();
        this.owner = owner;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.resultCode == 1) {
            this.owner.host.plugin.makeToast(this.owner.host.plugin.getResourceManager().getString("chat_reg_success"));
            this.owner.host.plugin.closeLoadingBar();
            LoginDialogAction.dialog.dismiss();
            // A new record is built because RegisterCallback2 holds only the username, not an
            // account object.
            LedouAccounts accounts = new LedouAccounts();
            accounts.username = this.owner.host.plugin.uniteUserName(this.owner.username);
            accounts.token = this.owner.host.plugin.getUserHelper().getToken();
            accounts.secret = this.owner.host.plugin.getUserHelper().getSecret();

            this.owner.host.ledouStore.savePrivateAccount
                    (this.owner.host.plugin.getApplicationContext(), accounts);

            // The event is reported only after the account has been saved.
            DsStateAPI.onActionReportEvent(Integer.valueOf(1022));

        } else if (this.resultCode == -1) {
            this.owner.host.plugin.closeLoadingBar();
            this.owner.host.plugin.makeToast(this.owner.host.plugin.getResourceManager()
                    .getString
                    ("chat_reg_failure") + "" + this.message);
            DsStateAPI.onActionReportEvent(Integer.valueOf(ActionCodes.REGISTER_FAILURE));
        }
    }
}
