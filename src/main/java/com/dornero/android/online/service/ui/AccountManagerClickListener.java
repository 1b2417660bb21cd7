/*
 * Lets one click per second through, counted on the panel's shared lastCheckTime, and then either
 * starts the speed-up through SystemCleaner when its security-app version check passes or falls
 * back to the panel's fetchUserAgent.
 */
package com.dornero.android.online.service.ui;

import android.view.View;

import com.dornero.android.online.service.util.SystemCleaner;

final class AccountManagerClickListener
		implements View.OnClickListener
{
	final CustomerServicePanel owner;

	AccountManagerClickListener(CustomerServicePanel customerservicepanel) {
		owner = customerservicepanel;
	}

	public final void onClick(View view){
		long lCurTime = System.currentTimeMillis();
		// This 1000 ms window is wider than the 500 ms used by the other listeners here, and an
		// accepted click on any of them resets the same timestamp.
		if (lCurTime - CustomerServicePanel.lastCheckTime >= 1000L)
			CustomerServicePanel.lastCheckTime = lCurTime;
		else
			return;
		SystemCleaner systemcleaner = SystemCleaner.getInstance(owner.activity);
		if (systemcleaner.checkSecurityAppVersion()){
			systemcleaner.startSpeedUp();
		}
		else{
			owner.fetchUserAgent();
		}
	}
}
