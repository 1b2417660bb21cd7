/*
 * Closes the owning plugin's current login dialog when the attached view is clicked, and does
 * nothing if no dialog is stored there.
 */
package com.dornero.android.user.impl;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final QQUserPlugin.QQLoginDialog dialog;

    CloseClickListener(QQUserPlugin.QQLoginDialog dlg) {
        dialog = dlg;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.owner.loginDialog != null) {
            dialog.owner.loginDialog.dismiss();
        }
    }
}
