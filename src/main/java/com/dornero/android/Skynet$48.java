/*
 * Runnable that records a tracking event, then shares a message, an optional image and parallel
 * key and value arrays through the plugin registered as "sina". The result goes to Skynet$48$1,
 * which reads callback back from this instance.
 */
package com.dornero.android;

import android.app.Activity;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.SinaInterface;

final class Skynet$48 implements Runnable {
	final Activity activity;
	final int type;
	final String msg;
	final byte[] image;
	final String[] keys;
	final String[] values;
	final Skynet.PostSnsCallback callback;

	Skynet$48(final Skynet.PostSnsCallback callback, final Activity activity, final int type, final String msg, final byte[] image, final String[] keys,
			final String[] values) {
		this.callback = callback;
		this.activity = activity;
		this.type = type;
		this.msg = msg;
		this.image = image;
		this.keys = keys;
		this.values = values;
	}

	@Override
	public final void run() {
		// report the share event
		DsStateAPI.onActionReportEvent(160054);

		Skynet$48$1 o = new Skynet$48$1(this);

		// call sdk
		SinaInterface sinaInterface = (SinaInterface) PluginManager.getDefault(null).findPlugin("sina");
		sinaInterface.shareToSinaByServer(activity, type, msg, image, keys, values, o);
	}
}
