/*
 * Posts each plugin result to the owning dialog's handler as a PluginResultTask, so results are
 * handled on that handler's thread.
 */
package com.dornero.android.user.ui;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class AutoLoginDialog$2$1 implements PluginResultHandler {
	final AutoLoginPanel owner;

	AutoLoginDialog$2$1(AutoLoginPanel panel) {
		owner = panel;
	}

	@Override
	public void onHandlePluginResult(PluginResult result) {
		owner.dialog.handler.post(new PluginResultTask(this, result));
	}
}
