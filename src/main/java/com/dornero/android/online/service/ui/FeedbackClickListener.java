/*
 * Opens a new FeedbackDialog over the customer service dialog on click, ignoring clicks that come
 * too soon after the last one.
 */
package com.dornero.android.online.service.ui;

import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {
	final CustomerServiceDialog dialog;

	FeedbackClickListener(CustomerServiceDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		// lastClickTime is shared with QuestionClickListener: a feedback tap at 1000 ms followed
		// by a questions tap at 1300 ms opens only feedback.
		if (currentTime - CustomerServiceDialog.lastClickTime >= 500) {
			CustomerServiceDialog.lastClickTime = currentTime;
			FeedbackDialog fd = new FeedbackDialog(this.dialog.getContext());
			fd.show();
		}
	}
}
