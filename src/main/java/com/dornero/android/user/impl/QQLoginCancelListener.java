/*
 * When the login dialog is cancelled, reports a CANCEL plugin result to the result handler stored
 * on the QQUserPlugin that the login result handler belongs to.
 */
package com.dornero.android.user.impl;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;

final class QQLoginCancelListener implements DialogInterface.OnCancelListener {
	final QQLoginResultHandler handler;

	QQLoginCancelListener(QQLoginResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		PluginResult result = new PluginResult(PluginResult.Status.CANCEL);
		handler.plugin.resultHandler.onHandlePluginResult(result);
	}
}
