package com.dornero.android.user.impl;

import android.widget.EditText;

import com.dornero.android.resource.ResourceHelper;

final class LoginCallbackRunnable implements Runnable {
    final LoginCallback owner;
    final int resultCode;
    final String message;

    LoginCallbackRunnable(LoginCallback owner, int resultCode, String message) {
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

            owner.accounts.username = owner.host.plugin.uniteUserName(owner.accounts.username);
            owner.accounts.token = owner.host.plugin.getUserHelper().getToken();
            owner.accounts.secret = owner.host.plugin.getUserHelper().getSecret();

            owner.host.ledouStore.savePrivateAccount(owner.host.plugin.getApplicationContext(), owner.accounts);

        } else if (this.resultCode == -1) {
            this.owner.host.plugin.closeLoadingBar();
            this.owner.host.plugin.makeToast(this.owner.host.plugin.getResourceManager().getString
                    ("chat_login_fail") + "" + this.message);
            EditText txtPassword = (EditText) LoginDialogAction.dialog.findViewById(ResourceHelper.getResourceId
                    (LoginDialogAction.dialog.getContext().getPackageName(), "id", "dgc_login_pwd"));
            txtPassword.setText("");
        }
    }
}
