/*
 * Runnable that calls dismiss on every dialog in the plugin's userLoginDialogs collection. It
 * leaves the collection itself unchanged.
 */
package com.dorribex.android.noui.impl;

import android.app.Dialog;

final class DismissDialogsTask implements Runnable {
	final UserLoginPlugin plugin;

	DismissDialogsTask(final UserLoginPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		for (final Dialog dialog : plugin.userLoginDialogs) {
			dialog.dismiss();
		}
	}
}
