/*
 * Back-key handler for the verify-code dialog that returns the user to the login UI through
 * retryVerify.
 */
package com.dornero.android.user.uidispose;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class VerifyCodeKeyListener
	implements DialogInterface.OnKeyListener
{
	final VerifyCodeDialog verifyCodePanel;

	VerifyCodeKeyListener(VerifyCodeDialog paramVerifyCodeDialog)
	{
		this.verifyCodePanel = paramVerifyCodeDialog;
	}

	public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
	{
		// Both the down and up events of a back press return true, so back never cancels the
		// dialog. Only the down event calls retryVerify, so one press rebuilds the login UI once.
		if ((paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getRepeatCount() == 0))
		{
			if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN)
			{
				this.verifyCodePanel.retryVerify();
			}
			return true;
		}
		return false;
	}
}
