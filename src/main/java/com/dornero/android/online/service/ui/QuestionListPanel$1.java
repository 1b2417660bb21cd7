/*
 * Receives a page of issues for QuestionListPanel's list. A refresh empties issues and replaces
 * the adapter, while a load-more appends entries and notifies the existing adapter. An empty page
 * produces a toast chosen by which kind of load it was.
 */
package com.dornero.android.online.service.ui;

import android.widget.Toast;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.online.service.model.ChatMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuestionListPanel$1 implements PluginResultHandler {
	final QuestionListPanel panel;
	final boolean isRefresh;

	QuestionListPanel$1(QuestionListPanel panel, boolean isRefresh) {
		this.panel = panel;
		this.isRefresh = isRefresh;
	}

	@Override
	public void onHandlePluginResult(final PluginResult result) {
		// Called for every outcome, before the status check.
		panel.issueList.onRefreshComplete();
		// 如果是刷新数据，关闭“正在加载”弹窗
		if (isRefresh) {
			panel.progressDialog.dismiss();
		}
		final Status ee = result.getStatus();
		if (ee == Status.OK) {
			// 如果是刷新数据，则先清空数据源
			if (isRefresh) {
				// Only a successful refresh clears; a failed one keeps the old rows.
				panel.issues.clear();
			}
			final String ret = result.getMessage();
			try {
				final JSONArray array = new JSONObject(ret).optJSONObject(
						"result").optJSONObject("ret")
						.optJSONArray("list");
				if (null!=array&&array.length()>0) {
					for (int i = 0; i < array.length(); i++) {
						final JSONObject issue = array.optJSONObject(i);
						// The time is reply_time, or created when reply_time is 0, converted from
						// seconds to milliseconds: reply_time 42 gives 42000.
						ChatMessage chatObj=new ChatMessage(issue
								.optString("si_id"),
								issue.optLong("reply_time") == 0 ? issue.optLong("created") * 1000
										: issue.optLong("reply_time") * 1000,
								issue.optString("content"), 
								issue.optInt("s_type"), issue.optInt("status"));
						panel.issues.add(chatObj);
					}
					// The first load or a refresh gets a fresh adapter. A load-more only notifies,
					// since the rows were appended to the same issues list.
					if (panel.issueAdapter == null
							|| isRefresh) {
						panel.issueAdapter = new FeedbackListAdapter(panel.getContext(),
								panel.issues);
						panel.issueList.setAdapter(panel.issueAdapter);
					} else {
						panel.issueAdapter.notifyDataSetChanged();
					}
				} else {
					// For an empty or missing list, a refresh shows a no-records toast and a
					// load-more shows a no-more-records toast.
					if(isRefresh){
						Toast.makeText(panel.getContext(), "没有记录!", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(panel.getContext(), "没有更多记录了!", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (ee == Status.ERROR) {
			Toast.makeText(panel.getContext(), result.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}
}
