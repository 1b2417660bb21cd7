/*
 * Dialog button handler that starts the pending download and then closes the speed-up dialog; it
 * needs the static accountService and owner.pendingUrl to be set first, which RedirectCheckThread
 * does after a 302 reply.
 */
package com.dornero.android.online.service.ui;

import android.content.DialogInterface;

final class ConfirmClickListener
		implements android.content.DialogInterface.OnClickListener
{
	final CustomerServicePanel owner;
	final String extra;

	ConfirmClickListener( CustomerServicePanel customerservicepanel,  String s) {
		owner = customerservicepanel;
		extra = s;
	}

	public final void onClick(DialogInterface dialoginterface, int i){
		CustomerServicePanel.accountService.download(owner.pendingUrl, owner.downloadPath, extra, "");
		owner.speedUpDialog.dismiss();
	}
}
