/*
 * Shows the given text as a toast on the dialog's activity; the literal 1 is Toast.LENGTH_LONG.
 */
package com.dornero.android.user.uidispose;

import android.widget.Toast;

final class ShowToastTask implements Runnable {
	final AutoLoginDialog dialog;
	final String text;

	ShowToastTask(AutoLoginDialog dialog, String text) {
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public final void run() {
		Toast.makeText(this.dialog.activity, this.text, 1).show();
	}
}
