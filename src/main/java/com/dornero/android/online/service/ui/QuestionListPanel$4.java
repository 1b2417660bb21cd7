/*
 * Builds QuestionListPanel's conversation from an issue-detail reply: the issue first, flagged
 * true, then every reply_list entry in order, all wrapped in a new ChatMessageAdapter set on
 * detailList. An error shows the server message.
 */
package com.dornero.android.online.service.ui;

import android.widget.Toast;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.online.service.model.ChatMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuestionListPanel$4 implements PluginResultHandler {
	final QuestionListPanel panel;

	QuestionListPanel$4(QuestionListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onHandlePluginResult(PluginResult result) {
		// Closed on every outcome, before the status is read.
		panel.progressDialog.dismiss();
		final Status status = result.getStatus();
		if (status == Status.OK) {
			String okStr = result.getMessage();
			// A fresh list is created each time, before parsing; if the JSON fails, messages stays
			// empty and detailList keeps its old adapter.
			panel.messages = new ArrayList<ChatMessage>();
			try {
				final JSONObject obj = new JSONObject(okStr).optJSONObject("result");
				ChatMessage chatObj1=new ChatMessage(obj
						.optString("si_id"),
						obj
								.optLong("reply_time") == 0 ? obj
										.optLong("created") * 1000 : obj
										.optLong("reply_time") * 1000,
						obj.optString("content"), true);
				panel.messages.add(chatObj1);

				final JSONArray replyArray = obj.optJSONArray("reply_list");
				// A missing reply_list leaves just the issue itself.
				if (replyArray != null) {
					for (int i = 0; i < replyArray.length(); i++) {
						final JSONObject notice = replyArray
								.optJSONObject(i);
						// Replies take reply_time with no fallback to created, and count as
						// flagged only when s_type equals 1.
						ChatMessage chatObj=new ChatMessage(notice
								.optString("si_id"),
								notice
										.optLong("reply_time") * 1000,
								notice.optString("content"),
								notice.optInt("s_type") == 1);
						panel.messages.add(chatObj);
					}
				}
				panel.detailView = new ChatMessageAdapter(panel.getContext(),
						panel.messages, panel.plugin);
				panel.detailList.setAdapter(panel.detailView);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (status == Status.ERROR) {
			Toast.makeText(panel.getContext(), result.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}
}
