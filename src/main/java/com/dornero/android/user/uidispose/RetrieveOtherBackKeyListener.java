/*
 * Dialog key handler for the other-retrieval screen. It reacts only to the first event of a Back
 * press.
 */
package com.dornero.android.user.uidispose;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class RetrieveOtherBackKeyListener implements DialogInterface.OnKeyListener {
	final RetrievePasswordOtherUI owner;
    
    RetrieveOtherBackKeyListener(RetrievePasswordOtherUI owner){
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	if(event.getAction() == KeyEvent.ACTION_DOWN){
        		// In mode 1, which the chooser sets, the chooser screen is rebuilt first;
        		// goBack(1) then runs whatever the mode. Both the down and the up event of the
        		// press are consumed.
        		if(owner.mode == 1){
        			new RetrievePasswordChooserUI().show(owner.activity, owner.accounts, owner.resourceManager, owner.dialog);
        		}
        		owner.goBack(1);
        	}
            consumed = true;
        }
        return consumed;
    }
}
