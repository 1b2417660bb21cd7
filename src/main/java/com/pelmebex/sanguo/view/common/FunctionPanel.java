package com.pelmebex.sanguo.view.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 功能面板：上方帮助、关闭按钮，下方放内容视图。type 为面板的样式。
 */
public class FunctionPanel extends LinearLayout {

	private final Button _help;
	private final Button _close;
	private final FrameLayout _content;
	private final int _type;

	public FunctionPanel(Context context, int type) {
		super(context);
		_type = type;
		setOrientation(VERTICAL);
		setBackgroundColor(0xff2a1d12);
		// Clickable so taps on the panel are consumed and do not reach views behind it.
		setClickable(true);
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(HORIZONTAL);
		_help = new Button(context);
		_help.setText("帮助");
		bar.addView(_help);
		_close = new Button(context);
		_close.setText("关闭");
		bar.addView(_close);
		addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		_content = new FrameLayout(context);
		// Height 0 with weight 1 makes the content fill whatever space the bar leaves.
		addView(_content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void addContentView(View view) {
		_content.addView(view);
	}

	public void setHelpGone() {
		_help.setVisibility(View.GONE);
	}

	/**
	 * The close button does nothing until a listener is set here.
	 */
	public void setCloseBtnOnClickListener(OnClickListener listener) {
		_close.setOnClickListener(listener);
	}

	public void setHelpBtnOnClickListener(OnClickListener listener) {
		_help.setOnClickListener(listener);
	}
}
