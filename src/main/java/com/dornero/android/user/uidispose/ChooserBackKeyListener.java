/*
 * Dialog key handler for the retrieval chooser screen. The first Back press opens a new
 * RetrievePasswordUI in the same dialog with an empty last argument. Both the down and the up
 * event of that press are reported as consumed, so the dialog's default Back handling does not
 * run.
 */
package com.dornero.android.user.uidispose;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ChooserBackKeyListener implements DialogInterface.OnKeyListener {
    final RetrievePasswordChooserUI owner;
    
    ChooserBackKeyListener(RetrievePasswordChooserUI owner){
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Held-key repeats are let through unhandled.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                new RetrievePasswordUI().show(owner.activity, owner.userList, owner.loginContext, owner.dialog, "");
            }
            return true;
        }
        return consumed;
    }
}
