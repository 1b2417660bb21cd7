package com.dornero.android.charge.frame;

import android.app.Activity;

import com.ixlavik.android.Ixlavik;

final class SdkInitListener extends Ixlavik.IxlavikInterface {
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
