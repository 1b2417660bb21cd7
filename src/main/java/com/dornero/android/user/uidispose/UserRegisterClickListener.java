/*
 * Click handler on the code-entry screen. It replaces the dialog content with RegisterPanel,
 * passing the owner's activity, user list and login context.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

final class UserRegisterClickListener implements View.OnClickListener {
    final PhoneRegisterCodeUI owner;
    
    UserRegisterClickListener(PhoneRegisterCodeUI owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView) {
        new RegisterPanel().setupPanel(owner.activity, owner.userList, owner.loginContext, owner.dialog);
    }
}
