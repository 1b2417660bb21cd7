/*
 * Mirrors the account field's focus onto the account row's selected state; on gaining focus it
 * also makes the dropdown button unfocusable and unselected.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class AccountFocusListener implements View.OnFocusChangeListener {

	final LoginDialog dialog;

	AccountFocusListener(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	public final void onFocusChange(final View viewGroup, final boolean next) {
		if (next) {
			dialog.accountLayout.setSelected(true);
			dialog.dropdownButton.setFocusable(false);
			dialog.dropdownButton.setSelected(false);
		} else {
			dialog.accountLayout.setSelected(false);
		}
	}

}
