package com.dornero.android.online.service.widget;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 问题列表与问题详情轮流显示的容器。
 */
public class IssueContainer extends RelativeLayout {

	/**
	 * With only this constructor the view must be built in code; XML inflation needs a (Context,
	 * AttributeSet) constructor.
	 */
	public IssueContainer(Context context) {
		super(context);
	}
}
