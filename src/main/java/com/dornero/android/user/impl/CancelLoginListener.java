/*
 * When the main login dialog is cancelled, sends a CANCEL PluginResult to the plugin's result
 * handler, if one is set.
 */
package com.dornero.android.user.impl;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;

final class CancelLoginListener implements DialogInterface.OnCancelListener {
	final UserPlugin plugin;
	CancelLoginListener(UserPlugin userPlugin){
		this.plugin = userPlugin;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// plugin.mainDialog must be non-null here, because it is dereferenced before the handler
		// check.
		plugin.mainDialog.getWindow().getDecorView();
		if (plugin.resultHandler != null) {
			PluginResult result = new PluginResult(PluginResult.Status.CANCEL);
			plugin.resultHandler.onHandlePluginResult(result);
		}
	}
}
