/*
 * Receives a page of issues for FeedbackDialog's list. On a refresh it empties the current rows
 * and rebuilds the adapter; on a load-more it appends rows and notifies the existing adapter. Each
 * entry becomes a ChatMessage, and an empty page shows a toast that depends on which kind of load
 * it was.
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

class OnLinePanel$2 implements PluginResultHandler {
	final FeedbackDialog panel;
	final boolean isRefresh;

	OnLinePanel$2(final FeedbackDialog panel, final boolean isRefresh) {
		this.panel = panel;
		this.isRefresh = isRefresh;
	}

	@Override
	public void onHandlePluginResult(final PluginResult result) {
		// Runs for every status, before the result is checked.
		panel.issueListView.onRefreshComplete();
		// 如果是刷新数据，关闭“正在加载”弹窗
		if (isRefresh) {
			panel.progressDialog.dismiss();
		}
		final Status ee = result.getStatus();
		if (ee == Status.OK) {
			// 如果是刷新数据，则先清空数据源
			if (isRefresh) {
				// A refresh replaces the list, so the old rows go and any existing adapter is told
				// at once.
				panel.issues.clear();
				if (panel.issueAdapter != null) {
					panel.issueAdapter.notifyDataSetChanged();
				}
			}
			final String ret = result.getMessage();
			try {
				final JSONArray array = new JSONObject(ret).optJSONObject(
						"result").optJSONObject("ret")
						.optJSONArray("list");
				if (null!=array&&array.length()>0) {
					for (int i = 0; i < array.length(); i++) {
						final JSONObject issue = array.optJSONObject(i);
						// The time is reply_time when nonzero, otherwise created, converted from
						// seconds to milliseconds: reply_time 0 and created 1500 give 1500000.
						ChatMessage chatObj=new ChatMessage(issue
								.optString("si_id"),
								issue.optLong("reply_time") == 0 ? issue.optLong("created") * 1000
										: issue.optLong("reply_time") * 1000,
								issue.optString("content"), 
								issue.optInt("s_type"), issue.optInt("status"));
						panel.issues.add(chatObj);
					}
					// The adapter is built on the first load and rebuilt on each refresh. A
					// load-more only notifies, because the rows were appended to the same issues
					// list.
					if (panel.issueAdapter == null
							|| isRefresh) {
						panel.issueAdapter = new FeedbackListAdapter(panel.getContext(),
								panel.issues);
						panel.issueListView.setAdapter(panel.issueAdapter);
					} else {
						panel.issueAdapter.notifyDataSetChanged();
					}
				} else {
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
