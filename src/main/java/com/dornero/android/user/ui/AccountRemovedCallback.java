/*
 * Runs when the adapter reports a deleted account. It removes every entry with that username from
 * the dialog's list and clears both login inputs. It then refreshes the adapter and hides the
 * popup and the dropdown once the list is empty. Finally it asks the account store to remove the
 * account through both of its removal calls.
 */
package com.dornero.android.user.ui;

import android.view.View;

import com.dornero.android.user.account.AccountAdapter;
import com.dornero.android.user.bean.LedouAccounts;

import java.util.Iterator;

final class AccountRemovedCallback implements AccountAdapter.OnDeleteListener {

	final LoginDialog dialog;

	AccountRemovedCallback(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	public final void onDelete(final String email) {
		if (dialog.accounts != null && !dialog.accounts.isEmpty()) {
			final Iterator<LedouAccounts> iterator = dialog.accounts.iterator();
			while (iterator.hasNext()) {
				// Iterator.remove deletes matches during the loop without a
				// ConcurrentModificationException, so duplicate usernames are all removed.
				if (iterator.next().username.equals(email)) {
					iterator.remove();
				}
			}
			dialog.usernameInput.setText("");
			dialog.passwordInput.setText("");
		}
		dialog.accountAdapter.notifyDataSetChanged();
		if (dialog.accounts.size() == 0) {
			if (dialog.accountPopup != null && dialog.accountPopup.isShowing()) {
				dialog.accountPopup.dismiss();
			}
			dialog.dropdownButton.setVisibility(View.GONE);
		}
		final AccountRemovedResult result = new AccountRemovedResult(this, dialog.accountStore);
		dialog.accountStore.removeAccount(email, result);
		dialog.accountStore.removePrivateAccount(dialog.activity, email, result);
	}
}
