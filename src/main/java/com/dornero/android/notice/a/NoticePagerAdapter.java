/*
 * Pager adapter that builds one NoticePageView per notice up front in setNotices and afterwards
 * only attaches and detaches those cached views. An empty list yields a single placeholder page,
 * so getCount is never zero once setNotices has run.
 */
package com.dornero.android.notice.a;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dornero.android.notice.bean.NoticeContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏公告页适配器
 */
public final class NoticePagerAdapter extends PagerAdapter implements PagerCounter {
	private int noticeCount;
	private Context context;
	private List<View> pageViews = new ArrayList<View>();
	private List<NoticeContent.Notice> notices;

	public NoticePagerAdapter(Context context) {
		this.context = context;
	}

	private void fillPages() {
		pageViews.clear();
		
		if (noticeCount == 0) {
			pageViews.add(NoticePageView.create(context, null));
		} else {
			for (int i = 0; i < noticeCount; i++)
				pageViews.add(NoticePageView.create(context, notices.get(i % noticeCount).content));
		}
	}

	/**
	 * Pages are rebuilt before notifyDataSetChanged and rebuildDots so both read the new count; a
	 * list of 0 notices gives 1 page and 1 dot.
	 */
	public final void setNotices(List<NoticeContent.Notice> notices, PageIndicator2 pageIndicator) {
		this.notices = notices;
		this.noticeCount = this.notices.size();
		fillPages();

		notifyDataSetChanged();
		pageIndicator.rebuildDots();
	}

	public final int getCount() {
		return pageViews.size();
	}

	public final int getInitialPosition() {
		return 0;
	}

	public final boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	/**
	 * Views stay in pageViews, so destroying an item only removes it from the container, and
	 * instantiateItem re-adds that same object.
	 */
	public final void destroyItem(ViewGroup container, int position, Object obj) {
		container.removeView(pageViews.get(position));
	}

	public final int getItemPosition(Object paramObject) {
		return super.getItemPosition(paramObject);
	}

	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}
}
