/*
 * Dismisses the customer service dialog it was built with when its view is clicked, leaving the
 * activity open.
 */
package com.dornero.android.online.service.ui;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
	final CustomerServiceDialog dialog;

	CloseDialogClickListener(CustomerServiceDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
