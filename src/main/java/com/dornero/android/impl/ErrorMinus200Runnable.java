/*
 * Sends the updater's result handler an ERROR PluginResult holding UpdateChecker's -200 error
 * payload.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;

final class ErrorMinus200Runnable implements Runnable {
	final AppUpdater owner;

	ErrorMinus200Runnable(AppUpdater updater) {
		this.owner = updater;
	}

	@Override
	public final void run() {
		PluginResult result = new PluginResult(PluginResult.Status.ERROR, UpdateChecker.buildErrorResult(this.owner.plugin, -200));
		// resultHandler must be non-null when this runs.
		this.owner.resultHandler.onHandlePluginResult(result);
	}
}
