/*
 * Handles the title-bar close button of OnlineServiceDialog by finishing the whole host activity,
 * not only the dialog.
 */
package com.dornero.android.online.service.ui;

import android.view.View;

final class CloseClickListener
		implements View.OnClickListener
{
	final OnlineServiceDialog owner;

	CloseClickListener(OnlineServiceDialog onlineservicedialog) {
		owner = onlineservicedialog;
	}

	public final void onClick(View view){
		owner.activity.finish() ;
	}
}
