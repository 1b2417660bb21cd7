package com.dornero.android.user.impl;

import android.widget.EditText;

import com.dornero.android.resource.ResourceHelper;

final class LoginDoneRunnable implements Runnable {
    final AccountSaveCallback holder;
    final int resultCode;
    final String message;

    LoginDoneRunnable(AccountSaveCallback holder, int resultCode, String message) {
        super();
        this.holder = holder;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.resultCode == 1) {
            this.holder.session.plugin.closeLoadingBar();
            LoginDialogAction.dialog.dismiss();
            holder.accounts.username = holder.session.plugin.uniteUserName(holder.accounts.username);
            holder.accounts.token = holder.session.plugin.getUserHelper().getToken();
            holder.accounts.secret = holder.session.plugin.getUserHelper().getSecret();
            holder.session.ledouStore.savePrivateAccount(holder.session.plugin.getApplicationContext(), holder.accounts);
        } else if (this.resultCode == -1) {
            holder.session.plugin.closeLoadingBar();
            holder.session.plugin.makeToast(holder.session.plugin.getResourceManager().getString("chat_login_fail") + "" + this.message);
            EditText txtPassword = (EditText) LoginDialogAction.dialog.findViewById(ResourceHelper.getResourceId(holder.session.plugin.getActivity().getPackageName(), "id", "dgc_login_pwd"));
            if (txtPassword != null) {
                txtPassword.setText("");
            }
        }
    }
}
