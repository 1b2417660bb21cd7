/*
 * Cancel-button handler that reports a result to the dialog's result handler and then closes the
 * dialog.
 */
package com.dornero.android.user.ui;

import android.view.View;

import com.s1.lib.plugin.PluginResult;

/**
 * 取消按钮 
 */
final class CancelResultListener implements View.OnClickListener
{

	CancelResultListener(AuthenticationDialog dialog)
	{
		this.owner = dialog;
	}

	public final void onClick(View view)
	{
		// Landscape reports ERROR and portrait reports OK, and both carry owner.extraInfo as it
		// stands.
		if (this.owner.landscape) {
			this.owner.resultHandler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.ERROR, this.owner.extraInfo));
		} else {
			this.owner.resultHandler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.OK, this.owner.extraInfo));
		}
		this.owner.cancel();
	}

	private final AuthenticationDialog owner;
}
