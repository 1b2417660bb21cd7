package com.dornero.android.online.service.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.s1.lib.internal.LoginContext;

/**
 * 问题列表: 下拉刷新 (列表顶部加一行提示, 占列表的第一个位置) 与滑到底部加载更多。
 */
public class IssueListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 刷新/加载更多/列表为空的回调, 用到哪个实现哪个。
	 */
	public interface RefreshLoadListener {
		/**
		 * The defaults let a listener implement only the callbacks it needs.
		 */
		default void onRefresh() {
		}

		default void onLoadMore() {
		}

		default void onEmpty() {
		}
	}

	private final LoginContext resourceManager;
	private RefreshLoadListener listener;
	private TextView refreshHeader;
	private boolean refreshEnabled;
	private boolean loadEnabled;
	private boolean busy;
	private float downY;

	public IssueListView(Context context, LoginContext resourceManager) {
		super(context);
		this.resourceManager = resourceManager;
		setOnScrollListener(this);
	}

	public void setRefreshLoadListener(RefreshLoadListener listener) {
		this.listener = listener;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
		// The header is added once and kept when refresh is turned off. It takes position 0,
		// shifting adapter positions by one. On older Android versions it must be added before
		// setAdapter.
		if (enabled && refreshHeader == null) {
			refreshHeader = new TextView(getContext());
			refreshHeader.setGravity(Gravity.CENTER);
			refreshHeader.setTextColor(resourceManager.getColor("heavy_gray"));
			refreshHeader.setText("下拉刷新");
			addHeaderView(refreshHeader, null, false);
		}
	}

	public void setPullRefreshEnabled(boolean enabled) {
		setPullToRefreshEnabled(enabled);
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		setLoadMoreEnabled(enabled);
	}

	/**
	 * Clears busy for both refresh and load more. Until this is called, neither fires again.
	 */
	public void onRefreshComplete() {
		busy = false;
		if (refreshHeader != null) {
			refreshHeader.setText("下拉刷新");
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Fires only if the listener was set before the adapter.
		if (listener != null && (adapter == null || adapter.getCount() == 0)) {
			listener.onEmpty();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && refreshEnabled && !busy
				&& getFirstVisiblePosition() == 0 && ev.getY() - downY > getHeight() / 5) {
			busy = true;
			// refreshEnabled is only true after the header was created, so the header is not null
			// here.
			refreshHeader.setText("正在刷新...");
			if (listener != null) {
				listener.onRefresh();
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && loadEnabled && !busy && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			busy = true;
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
