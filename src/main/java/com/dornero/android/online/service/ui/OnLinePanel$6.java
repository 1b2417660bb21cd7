/*
 * Handles the result of posting a reply in FeedbackDialog. On success it shows the sent text in
 * the conversation through addReply, empties the reply field and shows a toast; on error it toasts
 * the server message.
 */
package com.dornero.android.online.service.ui;

import android.widget.Toast;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;

class OnLinePanel$6 implements PluginResultHandler {
	final FeedbackDialog panel;
	final String content;

	OnLinePanel$6(FeedbackDialog panel, String content) {
		this.panel = panel;
		this.content = content;
	}

	@Override
	public void onHandlePluginResult(PluginResult result) {
		panel.progressDialog.dismiss();
		final Status oo = result.getStatus();
		if (oo == Status.OK) {
			// content is the text passed to the constructor when the request was made, not the
			// field's current value.
			panel.addReply(content);
			panel.replyInput.setText("");
			final String ret = result.getMessage();
			Toast.makeText(panel.getContext(), "提交成功!", Toast.LENGTH_SHORT).show();
		} else if (oo == Status.ERROR) {
			Toast.makeText(panel.getContext(), result.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

	}
}
