package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

/**
 * 在线客服 ("online_service") 插件的接口.
 */
public interface OnlineServiceInterface {

	public void showOnlineService();

	public void submitIssue(Activity activity, int type, String content, PluginResultHandler handler);

	public void appendIssue(Activity activity, String issueId, String content, PluginResultHandler handler);

	public void getIssueList(int page, int count, PluginResultHandler handler);

	public void getIssueDetail(String issueId, PluginResultHandler handler);

	public void runAccelerateByService(Activity activity);
}
