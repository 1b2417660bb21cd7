/*
 * Click handler on the retrieval chooser. It opens RetrievePasswordOtherUI in the same dialog with
 * mode 1, the value RetrieveOtherBackKeyListener checks before returning to the chooser.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

final class OtherRetrieveClickListener implements View.OnClickListener {
    final RetrievePasswordChooserUI owner;
    
    OtherRetrieveClickListener(RetrievePasswordChooserUI owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView) {
        new RetrievePasswordOtherUI().init(owner.activity, owner.userList, owner.loginContext, owner.dialog, 1);
    }
}
