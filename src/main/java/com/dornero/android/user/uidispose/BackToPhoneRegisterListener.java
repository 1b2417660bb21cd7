/*
 * Click handler on the code-entry screen. It rebuilds the phone registration screen in the same
 * dialog and passes along the owner's activity, user list, login context and phone number, so the
 * number appears again.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

/**
 * 返回手机注册初始界面
 *
 */
final class BackToPhoneRegisterListener implements View.OnClickListener {
    final PhoneRegisterCodeUI owner;
    
    BackToPhoneRegisterListener(PhoneRegisterCodeUI owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView) {
        new PhoneRegisterUI().show(owner.activity, owner.userList, owner.loginContext, owner.dialog,owner.phoneNumber);
    }
}
