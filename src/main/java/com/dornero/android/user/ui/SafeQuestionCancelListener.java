/*
 * Click handler whose only action is to cancel the SafeQuestionDialog it was built with.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class SafeQuestionCancelListener implements View.OnClickListener
{
	final SafeQuestionDialog dialog;

	SafeQuestionCancelListener(SafeQuestionDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
		dialog.cancel();
	}
}
