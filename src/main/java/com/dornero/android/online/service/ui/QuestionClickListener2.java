/*
 * Routes clicks in QuestionListPanel by view id. Id 6, the confirm button, submits the follow-up
 * for the issue id stored in its tag. Id 20480 returns from the detail view (state 201) to the
 * issue list and otherwise closes the panel.
 */
package com.dornero.android.online.service.ui;

import android.view.View;

/**
 * 用户界面事件监听器
 * 
 */
final class QuestionClickListener2 implements View.OnClickListener {

	final QuestionListPanel dialog;

	QuestionClickListener2(QuestionListPanel dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// 确认按钮
		case 6:
			// Tag中为会话ID
			String issueId = (String) v.getTag();
			dialog.submitIssue(issueId);
			break;
		case 20480:// 返回按钮作出操作，返回上一页
			// 当前为问题详情界面
			if (dialog.viewState == 201) {
				// 加载问题列表
				dialog.loadIssueList();
			} else {
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
