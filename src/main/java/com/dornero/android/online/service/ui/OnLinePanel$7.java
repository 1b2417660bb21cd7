/*
 * Handles the result of sending new feedback from FeedbackDialog. The progress dialog closes in
 * every case; success empties feedbackInput and shows a confirmation toast, and an error shows the
 * server's message.
 */
package com.dornero.android.online.service.ui;

import android.widget.Toast;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;

class OnLinePanel$7 implements PluginResultHandler {
	final FeedbackDialog panel;

	OnLinePanel$7(FeedbackDialog panel) {
		this.panel = panel;
	}

	@Override
	public void onHandlePluginResult(PluginResult result) {
		panel.progressDialog.dismiss();
		final Status tt = result.getStatus();
		if (tt == Status.OK) {
			// Unlike a reply, nothing is added to a list here.
			panel.feedbackInput.setText("");
			final String ret = result.getMessage();
			Toast.makeText(panel.getContext(), "提交成功!", Toast.LENGTH_SHORT).show();
		} else if (tt == Status.ERROR) {
			Toast.makeText(panel.getContext(), result.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

	}

}
