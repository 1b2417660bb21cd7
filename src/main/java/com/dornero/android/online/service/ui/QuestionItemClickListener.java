/*
 * Opens the detail view for a tapped issue: it records pending action 2 and the tapped position on
 * QuestionListPanel, then calls handleAction(20), which matches the panel's actionId and shows the
 * detail for that position.
 */
package com.dornero.android.online.service.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 问答列表项点击事件监听器
 * 
 */
final class QuestionItemClickListener implements AdapterView.OnItemClickListener {
	final QuestionListPanel dialog;

	QuestionItemClickListener(QuestionListPanel dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 操作标识：打开问题详情
		dialog.pendingAction = 2;
		dialog.selectedIndex = position;
		dialog.handleAction(20);
	}

}
