/*
 * Click handler on the other-retrieval screen. It rebuilds the retrieval chooser in the same
 * dialog from the owner's activity, accounts and resourceManager fields.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

final class RetrieveOtherChooserClickListener implements View.OnClickListener {
	final RetrievePasswordOtherUI owner;
    
    RetrieveOtherChooserClickListener(RetrievePasswordOtherUI owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
    	new RetrievePasswordChooserUI().show(owner.activity, owner.accounts, owner.resourceManager, owner.dialog);
    }
}
