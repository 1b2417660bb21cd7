/*
 * Horizontal strip of dot images, one per page of a bound ViewPager, kept in sync by registering
 * itself as that pager's page-change listener. Selecting a page swaps the dot images and posts a
 * ScrollToChildTask that centers the selected dot, with at most one such task pending.
 * setViewPager must come before rebuildDots or setCurrentDot, and the pager's adapter must
 * implement PagerCounter because rebuildDots casts it. Page events are also passed on to an
 * optional listener set with setPageChangeListener.
 */
package com.dornero.android.notice.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.s1.lib.internal.LoginContext;
import com.s1.lib.utils.DrawableUtil;
import com.dornero.android.notice.NoticePlugin;

public final class PageIndicator extends HorizontalScrollView implements
		PageIndicator2 {
	/**
	 * Static, so every instance shares this selector and each constructor replaces it.
	 */
	private static Drawable dotSelector;
	private final DividerLinearLayout dotContainer;
	private int currentPage = 0;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	Runnable scrollTask;
	private LoginContext resourceManager;

	public PageIndicator(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
		dotContainer = new DividerLinearLayout(context,
				android.R.attr.alertDialogIcon);
		// Wrap-content width lets the dot row grow past the view's width so it can scroll.
		addView(dotContainer, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER));
		resourceManager = NoticePlugin.getInstance().getResourceManager();
		dotSelector = DrawableUtil.createSelector(resourceManager.getDrawable("dgc_dian_normal.png"), resourceManager.getDrawable("dgc_dian_press.png"));
	}

	private PageIndicator(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		setHorizontalScrollBarEnabled(false);
		dotContainer = new DividerLinearLayout(context,
				android.R.attr.alertDialogIcon);
		addView(dotContainer, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER));
		LoginContext resourceManager = NoticePlugin.getInstance().getResourceManager();
		dotSelector = DrawableUtil.createSelector(resourceManager.getDrawable("dgc_dian_normal.png"), resourceManager.getDrawable("dgc_dian_press.png"));
	}

	private void scrollToChild(int index) {
		View child = dotContainer.getChildAt(index);
		if (scrollTask != null)
			removeCallbacks(scrollTask);
		scrollTask = new ScrollToChildTask(this, child);
		post(scrollTask);
	}

	/**
	 * The task sets scrollTask to null when it runs, so only a scroll still pending at detach is
	 * posted again here.
	 */
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scrollTask != null)
			post(scrollTask);
	}

	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scrollTask != null)
			removeCallbacks(scrollTask);
	}

	public final void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null)
			pageChangeListener.onPageScrollStateChanged(state);
	}

	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (pageChangeListener != null)
			pageChangeListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
	}

	/**
	 * setCurrentDot also calls setCurrentItem on the pager with the page it just reported, before
	 * the outer listener is told.
	 */
	public final void onPageSelected(int position) {
		setCurrentDot(position);
		if (pageChangeListener != null)
			pageChangeListener.onPageSelected(position);
	}

	/**
	 * Binding a new pager replaces its page-change listener with this one, so other code should
	 * listen through setPageChangeListener. A pager without an adapter throws
	 * IllegalStateException; binding the same pager again does nothing.
	 */
	public final void setViewPager(ViewPager viewPager) {
		if (this.viewPager != viewPager) {
			if (this.viewPager != null)
				this.viewPager.setOnPageChangeListener(null);
			if (viewPager.getAdapter() == null) {
				throw new IllegalStateException(
						"ViewPager does not have adapter instance.");
			} else {
				this.viewPager = viewPager;
				viewPager.setOnPageChangeListener(this);
				rebuildDots();
				return;
			}
		} else {
			return;
		}
	}

	/**
	 * Clears and recreates one dot per page, then clamps a currentPage above the count to the last
	 * page (for example, 5 with 3 pages becomes 2) before reselecting it.
	 */
	public final void rebuildDots() {
		dotContainer.removeAllViews();
		int noticeCount = ((PagerCounter) viewPager.getAdapter()).getCount();
		for (int i = 0; i < noticeCount; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageDrawable(dotSelector);
			dotContainer.addView(dot);
		}

		if (currentPage > noticeCount)
			currentPage = noticeCount - 1;
		setCurrentDot(currentPage);
		requestLayout();
	}

	public final void bindViewPager(ViewPager viewPager, int position) {
		setViewPager(viewPager);
		setCurrentDot(position);
	}

	/**
	 * Throws if no pager is bound. Every dot is reset to the normal image and only the one at
	 * index gets the pressed image and selected state; any pending scroll is replaced by one
	 * toward that dot. An index outside the dot range leaves all dots normal and posts no scroll.
	 */
	public final void setCurrentDot(int index) {
		if (viewPager == null)
			throw new IllegalStateException("ViewPager has not been bound.");
		currentPage = index;
		viewPager.setCurrentItem(index);
		int tabCount = dotContainer.getChildCount();
		int i = 0;
		while (i < tabCount) {
			View view = dotContainer.getChildAt(i);
			((ImageView) view).setImageDrawable(resourceManager.getDrawable("dgc_dian_normal.png"));
			boolean flag = false;
			if (i == index)
				flag = true;
			view.setSelected(flag);
			if (flag) {
				((ImageView) view).setImageDrawable(resourceManager.getDrawable("dgc_dian_press.png"));
				View child = dotContainer.getChildAt(index);
				if (scrollTask != null) {
					removeCallbacks(scrollTask);
				}
				scrollTask = new ScrollToChildTask(this, child);
				post(scrollTask);
			}
			i++;
		}
	}

	public final void setPageChangeListener(
			ViewPager.OnPageChangeListener onpagechangelistener) {
		pageChangeListener = onpagechangelistener;
	}
}
