/*
 * Deletes one saved account from the dropdown. It removes the account from both
 * MultiAccountManager stores and clears the login fields if they show it. It then drops the
 * account from LoginUI.accounts and refreshes the list. When the last account goes, the popup
 * closes and the combo arrow is hidden.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

import com.dornero.android.user.bean.LedouAccounts;

final class DeleteAccountClickListener implements View.OnClickListener {
    final LoginUI.AccountAdapter adapter;
    final int position;

    DeleteAccountClickListener(LoginUI.AccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        // The same callback instance serves both removal calls below.
        AccountDeleteCallback callback = new AccountDeleteCallback(this, adapter.loginUI.accountStore);
        // Both store removals run before the list removal, because they read the username through
        // position, which is valid only until then.
        adapter.loginUI.accountStore.removeAccount(((LedouAccounts) adapter.loginUI.accounts.get(this.position)).username, callback);
        adapter.loginUI.accountStore.removePrivateAccount(adapter.loginUI.activity, ((LedouAccounts) adapter.loginUI.accounts.get(this.position)).username, callback);
        // The field text is trimmed before comparing, so " bob" typed in the field still matches a
        // saved "bob".
        if (((LedouAccounts) adapter.loginUI.accounts.get(this.position)).username.equals(adapter.loginUI.usernameEdit.getText().toString().trim())) {
            adapter.loginUI.usernameEdit.setText("");
            adapter.loginUI.pwdEdit.setText("");
        }

        adapter.loginUI.accounts.remove(this.position);
        adapter.loginUI.accountAdapter.notifyDataSetChanged();
        // With no accounts left, this ends in the same state loadAccounts sets when it finds none.
        if (adapter.loginUI.accounts.size() == 0) {
            if (adapter.loginUI.dropdownPopup != null && adapter.loginUI.dropdownPopup.isShowing()) {
                adapter.loginUI.dropdownPopup.dismiss();
            }

            adapter.loginUI.comboButton.setVisibility(View.GONE);
        }

    }
}
