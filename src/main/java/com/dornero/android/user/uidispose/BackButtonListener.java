/*
 * Click handler on the phone registration screen; each click calls the owner's openCodeScreen,
 * which replaces the dialog content with LoginUI.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

/**
 * 返回初始界面
 * 
 */
final class BackButtonListener implements View.OnClickListener {
    final PhoneRegisterUI owner;
    
    BackButtonListener(PhoneRegisterUI owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView) {
        owner.openCodeScreen();
    }
}
