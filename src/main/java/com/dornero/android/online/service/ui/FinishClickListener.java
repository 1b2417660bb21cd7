/*
 * Finishes the activity behind the panel's context; the cast throws ClassCastException if that
 * context is not an Activity.
 */
package com.dornero.android.online.service.ui;

import android.app.Activity;
import android.view.View;

final class FinishClickListener
		implements View.OnClickListener
{
	final CustomerServicePanel owner;

	FinishClickListener(CustomerServicePanel customerservicepanel) {
		owner = customerservicepanel;
	}

	public final void onClick(View view){
		((Activity)owner.getContext()).finish();
	}
}
