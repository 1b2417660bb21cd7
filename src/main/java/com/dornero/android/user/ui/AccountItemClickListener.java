/*
 * Fills the login dialog from the saved account at the clicked position, then closes the account
 * popup; the popup closes even when the list is null or empty.
 */
package com.dornero.android.user.ui;

import android.view.View;
import android.widget.AdapterView;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {

	final LoginDialog dialog;

	AccountItemClickListener(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	public final void onItemClick(final AdapterView<?> paramAdapterView, final View view,
			final int position, final long paramLong) {
		if (dialog.accounts != null && !dialog.accounts.isEmpty()) {
			dialog.initAccountInfo(dialog.accounts.get(position));
		}
		dialog.accountPopup.dismiss();
	}

}
