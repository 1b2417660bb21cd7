/*
 * Finishes the activity behind the customer service dialog on click, instead of just dismissing
 * the dialog.
 */
package com.dornero.android.online.service.ui;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {
	final CustomerServiceDialog dialog;

	FinishActivityClickListener(CustomerServiceDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.activity.finish();
	}
}
