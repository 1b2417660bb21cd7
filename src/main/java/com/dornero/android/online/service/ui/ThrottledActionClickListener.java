/*
 * Opens the panel's intro dialog on click. A click that comes less than 500 ms after the last
 * accepted one is ignored, so clicks at t and t + 300 ms open the dialog once.
 */
package com.dornero.android.online.service.ui;

import android.view.View;

final class ThrottledActionClickListener
		implements View.OnClickListener
{
	final CustomerServicePanel owner;

	ThrottledActionClickListener(CustomerServicePanel customerservicepanel) {
		owner = customerservicepanel;
	}

	public final void onClick(View view){
		long lCurTime = System.currentTimeMillis();
		if (lCurTime - CustomerServicePanel.lastCheckTime >= 500L) {
			CustomerServicePanel.lastCheckTime = lCurTime;
			owner.showIntroDialog();
		}
	}
}
