/*
 * Acts on a login result. Code 1 closes the loading bar, dismisses the shared login dialog if one
 * exists, and saves the user's name, token and secret as a LedouAccounts entry in the session's
 * store. Code -1 closes the bar and shows the failure text with the message. Any other code does
 * nothing.
 */
package com.dornero.android.user.impl;

import com.dornero.android.user.bean.LedouAccounts;

final class LoginResultTask implements Runnable {
    final LoginResultHandler parent;
    final int resultCode;
    final String message;

    LoginResultTask(LoginResultHandler parent, int resultCode, String message) {
        this.parent = parent;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public void run() {
        if (resultCode == 1) {
            parent.session.plugin.closeLoadingBar();
            if (LoginDialogAction.dialog != null) LoginDialogAction.dialog.dismiss();

            LedouAccounts l = new LedouAccounts();
            l.username = parent.session.plugin.uniteUserName(parent.username);
            l.token = parent.session.plugin.getUserHelper().getToken();
            l.secret = parent.session.plugin.getUserHelper().getSecret();
            parent.session.ledouStore.savePrivateAccount(parent.session.plugin.getApplicationContext(), l);
        } else if (resultCode == -1) {
            parent.session.plugin.closeLoadingBar();
            parent.session.plugin.makeToast(parent.session.plugin.getResourceManager().getString("chat_login_fail") + "， " + message);
        }
    }
}
