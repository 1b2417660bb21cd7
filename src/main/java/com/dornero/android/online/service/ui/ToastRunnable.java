/*
 * Shows a long toast with the stored message in the dialog's context when run;
 * HelpDialog.postToast posts it to the main looper.
 */
package com.dornero.android.online.service.ui;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final HelpDialog dialog;
	final String message;

	ToastRunnable(HelpDialog dialog, String message) {
		this.dialog = dialog;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(dialog.getContext(), message, Toast.LENGTH_LONG)
				.show();
	}
}
