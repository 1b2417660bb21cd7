/*
 * Reports event 3017 and opens the panel's help dialog. A click is dropped when it comes within
 * 500 ms of the last accepted click on any listener that shares
 * CustomerServicePanel.lastCheckTime.
 */
package com.dornero.android.online.service.ui;

import android.view.View;

import com.dsstate.track.DsStateAPI;

final class ReportedClickListener
		implements View.OnClickListener
{
	final CustomerServicePanel owner;

	ReportedClickListener(CustomerServicePanel customerservicepanel) {
		owner = customerservicepanel;
	}

	public final void onClick(View view){
		long lCurTime = System.currentTimeMillis();
		if ( lCurTime - CustomerServicePanel.lastCheckTime >= 500L )
			CustomerServicePanel.lastCheckTime = lCurTime;
		else
			return;
		
		
		DsStateAPI.onActionReportEvent( Integer.valueOf(3017) );
		owner.showHelpDialog();
	}
}
