/*
 * Cancel listener that PrivacyDialogRunnable attaches when it first creates the host dialog; on
 * cancel it only logs.
 */
package com.dornero.android.user.ui;

import android.content.DialogInterface;
import android.util.Log;

final class DialogCancelListener implements DialogInterface.OnCancelListener
{

	DialogCancelListener(PrivacyDialogRunnable privacydialogrunnable)
	{
		outer = privacydialogrunnable;
	}

	public final void onCancel(DialogInterface dialogInterface)
	{
		outer.parent.owner.hostDialog.getWindow().getDecorView();
		Log.d(outer.parent.owner.tag, "setOnCancelListener onCancel");

	}

	protected final PrivacyDialogRunnable outer;

}
