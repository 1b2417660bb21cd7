/*
 * Opens a new QuestionListPanel over the customer service dialog on click.
 */
package com.dornero.android.online.service.ui;

import android.view.View;

final class QuestionClickListener implements View.OnClickListener {
	final CustomerServiceDialog dialog;

	QuestionClickListener(CustomerServiceDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		// Uses the same static lastClickTime as FeedbackClickListener, so a tap on either menu
		// item blocks both for 500 ms.
		if (currentTime - CustomerServiceDialog.lastClickTime >= 500) {
			CustomerServiceDialog.lastClickTime = currentTime;
			QuestionListPanel fd = new QuestionListPanel(this.dialog.getContext());
			fd.show();
		}
	}
}
