/*
 * Reports a cancelled login. When the dialog it is attached to is cancelled, it sends a
 * PluginResult with status CANCEL and no data to the plugin's resultHandler.
 */
package com.dornero.android.user.impl;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;

final class PluginCancelListener implements
		DialogInterface.OnCancelListener {
	PluginCancelListener(SinaUserPlugin paramSinaUserPlugin) {
		sinaUserPlugin = paramSinaUserPlugin;
	}

	/**
	 * 对话框取消时取消登录
	 **/
	public final void onCancel(DialogInterface arg0) {
		PluginResult localPluginResult = new PluginResult(
				PluginResult.Status.CANCEL);
		sinaUserPlugin.resultHandler.onHandlePluginResult(localPluginResult);
	}

	final SinaUserPlugin sinaUserPlugin;
}
