/*
 * Opens the panel's notice dialog on click, throttled by the shared lastCheckTime. A click 499 ms
 * after the last accepted click is ignored; one at 500 ms is accepted and resets the timestamp.
 */
package com.dornero.android.online.service.ui;

import android.view.View;

final class ThrottledRefreshClickListener
		implements View.OnClickListener
{
	final CustomerServicePanel owner;

	ThrottledRefreshClickListener(CustomerServicePanel customerservicepanel) {
		owner = customerservicepanel;
	}

	public final void onClick(View view){
		
		long lCurTime = System.currentTimeMillis();
		long lCheckInterval = lCurTime - CustomerServicePanel.lastCheckTime;
		if (lCheckInterval >= 500L){
			CustomerServicePanel.lastCheckTime = lCurTime;
			owner.showNoticeDialog();
		}
	}
}
