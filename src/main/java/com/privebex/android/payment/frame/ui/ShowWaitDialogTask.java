package com.privebex.android.payment.frame.ui;

import android.app.ProgressDialog;

/**
 * 等待框 (创建订单时).
 */
final class ShowWaitDialogTask implements Runnable {

	private final PriveBexActivity activity;
	private final String message;

	ShowWaitDialogTask(PriveBexActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		// Showing a dialog for a finishing activity can throw, so nothing is shown then.
		if (activity.isFinishing()) {
			return;
		}
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		// The wait box cannot be closed with the back key while the order is being created.
		dialog.setCancelable(false);
		dialog.show();
		// The dialog is kept so the activity can dismiss it later.
		activity.loadingDialog = dialog;
	}
}
