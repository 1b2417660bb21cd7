/*
 * Picking a row in the saved-account dropdown copies that account into the login fields and then
 * closes the popup.
 */
package com.dornero.android.user.uidispose;

import android.view.View;
import android.widget.AdapterView;

import com.dornero.android.user.bean.LedouAccounts;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final LoginUI loginUI;

    AccountItemClickListener(LoginUI loginUI) {
        this.loginUI = loginUI;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The guard stops position from indexing an emptied list. The popup is dismissed either
        // way.
        if (this.loginUI.accounts != null && !this.loginUI.accounts.isEmpty()) {
            // Adapter positions map straight onto LoginUI.accounts, because the rows list the
            // accounts in that order.
            this.loginUI.fillAccount((LedouAccounts) this.loginUI.accounts.get(position));
        }

        this.loginUI.dropdownPopup.dismiss();
    }
}
