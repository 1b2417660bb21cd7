/*
 * Dismisses the online service dialog passed to its constructor whenever the view it listens on is
 * clicked.
 */
package com.dornero.android.online.service.ui;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
	final OnlineServiceDialog dialog;

	DismissClickListener2(OnlineServiceDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
