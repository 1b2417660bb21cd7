/*
 * Click handler on the retrieval chooser screen. It replaces the dialog content with a new
 * RetrievePasswordUI in the same dialog, passing an empty string as the last argument.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

/**
 * 返回找回密码界面
 *
 */
final class ChooserBackClickListener implements View.OnClickListener {
    final RetrievePasswordChooserUI owner;
    
    ChooserBackClickListener(RetrievePasswordChooserUI owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView) {
        new RetrievePasswordUI().show(owner.activity, owner.userList, owner.loginContext, owner.dialog, "");
    }
}
