/*
 * Click handler that cancels its SetPwdDialog; SetPwdDialog attaches it to the title bar's back
 * icon.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class SetPwdCancelListener implements View.OnClickListener
{
	final SetPwdDialog dialog;

	SetPwdCancelListener(SetPwdDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View v)
	{
		dialog.cancel();
	}
}
