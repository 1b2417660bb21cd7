/*
 * Matches the account popup's width to the account row's measured width, which is zero until
 * measuring.
 */
package com.dornero.android.user.ui;

final class DropDownWidthRunnable implements Runnable {

	final LoginDialog dialog;

	DropDownWidthRunnable(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	public final void run() {
		dialog.accountPopup.setWidth(dialog.accountLayout.getMeasuredWidth());
	}

}
