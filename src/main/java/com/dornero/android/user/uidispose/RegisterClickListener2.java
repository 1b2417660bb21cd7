/*
 * Click handler that reports the register-click action to DsStateAPI, then opens RegisterPanel in
 * the same dialog with the owner's activity, user list and login context.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

import com.dsstate.track.DsStateAPI;
import com.dornero.android.user.bean.ActionCodes;

final class RegisterClickListener2 implements View.OnClickListener {
    final PhoneRegisterUI owner;
    
    RegisterClickListener2(PhoneRegisterUI owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView) {
      DsStateAPI.onActionReportEvent(ActionCodes.CLICK_USER_REGISTER);
        new RegisterPanel().setupPanel(owner.activity, owner.userList, owner.loginContext, owner.dialog);
    }
}
