/*
 * Dialog button handler that closes the owner's speedUpDialog whichever button was pressed,
 * without starting any download.
 */
package com.dornero.android.online.service.ui;

import android.content.DialogInterface;

final class DismissDialogListener
		implements android.content.DialogInterface.OnClickListener
{
	final CustomerServicePanel owner;

	DismissDialogListener(CustomerServicePanel customerservicepanel) {
		owner = customerservicepanel;
	}

	public final void onClick(DialogInterface dialoginterface, int i){
		owner.speedUpDialog.dismiss();
	}
}
