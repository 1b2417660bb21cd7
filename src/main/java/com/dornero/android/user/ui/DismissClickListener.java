/*
 * Closes the ForumDialog it was built with, whichever view was clicked.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	DismissClickListener(ForumDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {

		dialog.dismiss();
	}

	final ForumDialog dialog;
}
