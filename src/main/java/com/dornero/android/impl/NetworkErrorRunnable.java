/*
 * Reports an ERROR result to the updater's result handler, using the plugin's NETWORK_ERROR string
 * as its message instead of a buildErrorResult payload.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;

final class NetworkErrorRunnable implements Runnable {
	final AppUpdater parent;

	NetworkErrorRunnable(AppUpdater updater) {
		this.parent = updater;
	}

	@Override
	public final void run() {
		PluginResult result = new PluginResult(PluginResult.Status.ERROR, this.parent.plugin.getString("NETWORK_ERROR"));
		this.parent.resultHandler.onHandlePluginResult(result);
	}
}
