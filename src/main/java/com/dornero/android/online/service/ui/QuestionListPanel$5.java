/*
 * Handles the result of sending a reply from QuestionListPanel. After the progress dialog closes,
 * success adds the sent text to the conversation, clears inputText and confirms with a toast,
 * while an error toasts the server message.
 */
package com.dornero.android.online.service.ui;

import android.widget.Toast;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;

class QuestionListPanel$5 implements PluginResultHandler {
	final QuestionListPanel panel;
	final String content;

	QuestionListPanel$5(QuestionListPanel panel, String content) {
		this.panel = panel;
		this.content = content;
	}

	@Override
	public void onHandlePluginResult(PluginResult result) {
		panel.progressDialog.dismiss();
		final Status oo = result.getStatus();
		if (oo == Status.OK) {
			// Uses the text passed in at request time, not what inputText holds now.
			panel.addReply(content);
			panel.inputText.setText("");
			final String ret = result.getMessage();
			Toast.makeText(panel.getContext(), "提交成功!", Toast.LENGTH_SHORT).show();
		} else if (oo == Status.ERROR) {
			Toast.makeText(panel.getContext(), result.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

	}
}
