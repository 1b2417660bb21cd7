/*
 * Sends the updater's result handler an ERROR PluginResult built from UpdateChecker's -100 error
 * payload.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;

final class PluginMinus100ErrorRunnable implements Runnable {
	final AppUpdater owner;

	PluginMinus100ErrorRunnable(AppUpdater updater) {
		this.owner = updater;
	}

	@Override
	public final void run() {
		PluginResult result = new PluginResult(PluginResult.Status.ERROR, UpdateChecker.buildErrorResult(this.owner.plugin, -100));
		// resultHandler is called without a null check, so it must be set.
		this.owner.resultHandler.onHandlePluginResult(result);
	}
}
