/*
 * Waits for the payment SDK to report its start complete, then has the plug-in register the
 * joint-operation payment plug-in, using the application context of the activity given at
 * onAppInit.
 */
package com.dornero.android.charge.frame;

import android.app.Activity;

import com.privebex.android.PriveBex;

final class SdkInitListener extends PriveBex.SkynetInterface {
	SdkInitListener(ChargePlugin plugin, Activity activity) {
		this.plugin = plugin;
		this.activity = activity;
	}

	@Override
	public final void onSdkInitializeCompleted() {
		this.plugin.jointOperatingPay(this.activity.getApplicationContext()); 
	}

	final ChargePlugin plugin;
	final Activity activity;
}
