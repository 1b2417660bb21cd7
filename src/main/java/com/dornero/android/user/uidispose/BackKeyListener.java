package com.dornero.android.user.uidispose;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final PhoneRegisterUI owner;
    
    BackKeyListener(PhoneRegisterUI owner){
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the first event of a held key counts, so holding it does not
        // switch screens repeatedly.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	if (event.getAction() == KeyEvent.ACTION_DOWN) {
        		owner.openCodeScreen();
        	}
        	return true;
        }
        return consumed;
    }
}
