/*
 * Contract for a page indicator that listens to a ViewPager, is bound to one, rebuilds its dots
 * when the page count changes and marks the current page.
 */
package com.dornero.android.notice.a;

import android.support.v4.view.ViewPager;

/**
 * 游戏公告分页指示器
 */
public abstract interface PageIndicator2 extends ViewPager.OnPageChangeListener {

	public abstract void rebuildDots();

	public abstract void setCurrentDot(int index);

	public abstract void setPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener);

	public abstract void setViewPager(ViewPager viewPager);

	public abstract void bindViewPager(ViewPager viewPager, int position);

}
