/*
 * Key listener for the login dialog. It returns false, so every key, Back included, falls through
 * to the dialog's default handling.
 */
package com.dornero.android.user.uidispose;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final LoginUI loginUI;

    DialogKeyListener(LoginUI loginUI) {
        this.loginUI = loginUI;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
