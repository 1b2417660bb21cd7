/*
 * Handles a click that abandons the web login: closes the plugin's dialog when one exists, then
 * reports a CANCEL result with no data to the plugin's result handler.
 */
package com.sina.talvetro.plugin.user;

import android.view.View;

import com.s1.lib.plugin.PluginResult;

final class CancelClickListener implements View.OnClickListener {
	final SinaUserPlugin.LoginDialog2 webDialog;

	CancelClickListener(SinaUserPlugin.LoginDialog2 webDialog) {
		this.webDialog = webDialog;
	}

	@Override
	public final void onClick(View arg0) {
		if (webDialog.plugin.dialog != null) {
			webDialog.plugin.dialog.dismiss();
		}
		PluginResult result = new PluginResult(PluginResult.Status.CANCEL);
		webDialog.plugin.resultHandler.onHandlePluginResult(result);
	}
}
