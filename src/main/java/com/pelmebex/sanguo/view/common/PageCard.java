package com.pelmebex.sanguo.view.common;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 分页卡：上方一排页签（每页一个标题按钮）和关闭按钮，下方显示选中页的布局。
 * 关闭按钮把分页卡从所在的窗口层移除。
 */
public class PageCard extends LinearLayout {

	private final LinearLayout _tabs;
	private final FrameLayout _content;
	private final SparseArray<View> _cards = new SparseArray<View>();
	private final SparseArray<Button> _tabButtons = new SparseArray<Button>();
	private int _pageCardType;

	public PageCard(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xff2a1d12);
		// Clickable so touches do not pass through to the stage below.
		setClickable(true);
		_tabs = new LinearLayout(context);
		_tabs.setOrientation(HORIZONTAL);
		addView(_tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		_content = new FrameLayout(context);
		addView(_content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		Button close = new Button(context);
		close.setText("关闭");
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGroup parent = (ViewGroup) getParent();
				if (parent != null) {
					parent.removeView(PageCard.this);
				}
			}
		});
		// Close is the first child; addCard inserts tabs before it, so it stays last.
		_tabs.addView(close);
	}

	/**
	 * 加一页：标题 title，内容为布局 layoutId。
	 */
	public void addCard(String title, int layoutId, final int cardId) {
		// Inflated against _content without attaching, so the layout's params are kept; selectCard
		// attaches it.
		View card = LayoutInflater.from(getContext()).inflate(layoutId, _content, false);
		_cards.put(cardId, card);
		Button tab = new Button(getContext());
		tab.setText(title);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCard(cardId);
			}
		});
		// A repeated cardId replaces the page, but the earlier tab stays in the bar.
		_tabButtons.put(cardId, tab);
		_tabs.addView(tab, _tabs.getChildCount() - 1);
	}

	/** 分页卡的样式。 */
	public void setPageCardType(int type) {
		_pageCardType = type;
	}

	/**
	 * 显示 cardId 页。
	 */
	public void selectCard(int cardId) {
		View card = _cards.get(cardId);
		if (card == null) {
			return;
		}
		// One page is shown at a time; the selected tab turns yellow and the others white.
		_content.removeAllViews();
		_content.addView(card);
		for (int i = 0; i < _tabButtons.size(); i++) {
			_tabButtons.valueAt(i).setTextColor(_tabButtons.keyAt(i) == cardId ? Color.YELLOW : Color.WHITE);
		}
	}
}
