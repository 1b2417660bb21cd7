/*
 * LinearLayout that draws a divider drawable in the gaps between visible children. Room for each
 * divider is reserved during measuring by writing the divider's height or width into the child's
 * leading margin. onDraw then paints the divider inside that margin, so both steps must agree on
 * which children get one. Whether dividers appear comes from the showDividers value of the style
 * named in the constructor, and each divider is inset 5dp from both ends.
 */
package com.dornero.android.notice.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.s1.lib.utils.DrawableUtil;

final class DividerLinearLayout extends LinearLayout {
	// 0-不显示分隔线
	private static final int SHOW_DIVIDER_NONE = 0;
	// 1-在开头显示分隔线
	private static final int SHOW_DIVIDER_BEGINNING = 1;
	// 2-在子控件之间显示分隔线
	private static final int SHOW_DIVIDER_MIDDLE = 2;
	/**
	 * Order matters: index 0 is read with getDrawable and index 1 with getInteger below.
	 */
	private static final int DIVIDER_ATTRS[] = { android.R.attr.divider,
			android.R.attr.showDividers, android.R.attr.dividerPadding };
	private Drawable divider;
	private int dividerWidth;
	private int dividerHeight;
	private int showDividers;
	// 分割线两端的内边距
	private int dividerPadding;

	public DividerLinearLayout(Context context,
			int styleAttr) {
		super(context);
		new DrawableUtil(context);
		// No AttributeSet is passed, so values come only from the style referenced by styleAttr;
		// without a showDividers value it falls back to none, and hasDividerBefore then always
		// returns false.
		TypedArray a = context.obtainStyledAttributes(null,
				DIVIDER_ATTRS, styleAttr, 0);
		setDividerDrawable(a.getDrawable(0));
		dividerPadding = DrawableUtil.dp2px(5.0F);
		showDividers = a.getInteger(1, SHOW_DIVIDER_NONE);
		a.recycle();
	}

	/**
	 * Caches the intrinsic size because measuring and drawing use it as the divider's thickness; a
	 * null drawable gives zero size and setWillNotDraw(true), so onDraw is skipped. Setting the
	 * same instance again returns before any relayout.
	 */
	public final void setDividerDrawable(Drawable divider) {
		if (divider == this.divider)
			return;
		this.divider = divider;
		if (divider != null) {
			dividerWidth = divider.getIntrinsicWidth();
			dividerHeight = divider.getIntrinsicHeight();
		} else {
			dividerWidth = 0;
			dividerHeight = 0;
		}
		setWillNotDraw(divider == null);
		requestLayout();
	}

	/**
	 * Overwrites the leading margin of any child that has a divider before it; for a vertical
	 * layout with three visible children, children 1 and 2 get topMargin = dividerHeight while
	 * child 0 keeps its own.
	 */
	protected final void measureChildWithMargins(View child, int parentWidthMeasureSpec,
				int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		int childIndex = indexOfChild(child);
		int orientation = getOrientation();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
		// 当前子控件前面有一条分割线
		if (hasDividerBefore(childIndex)) {
			if (orientation == VERTICAL)
				params.topMargin = dividerHeight;
			else
				params.leftMargin = dividerWidth;
		}
		int count = getChildCount();
		if (childIndex == count - 1 && hasDividerBefore(count)) {
			if (orientation == VERTICAL)
				params.bottomMargin = dividerHeight;
			else
				params.rightMargin = dividerWidth;
		}
		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
				parentHeightMeasureSpec, heightUsed);
	}

	/**
	 * Each divider is drawn at the child's top (or left) minus the margin written during measure,
	 * which is the start of the reserved gap.
	 */
	protected final void onDraw(Canvas canvas) {
		if (this.divider != null) {
			if (getOrientation() == VERTICAL) {
				int count = getChildCount();
				for (int i = 0; i < count; i++) {
					View child = getChildAt(i);
					if (child != null && child.getVisibility() != GONE
							&& hasDividerBefore(i)) {
							android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams) child
									.getLayoutParams();
							int top = child.getTop() - layoutparams.topMargin;
							drawHorizontalDivider(canvas, top);
					}
				}

				if (hasDividerBefore(count)) {
					View child = getChildAt(count - 1);
					int bottom = 0;
					if (child == null)
						bottom = (getHeight() - getPaddingBottom())
								- dividerHeight;
					else
						bottom = child.getBottom();
					drawHorizontalDivider(canvas, bottom);
				}
			} else {
				int count = getChildCount();
				for (int i = 0; i < count; i++) {
					View child = getChildAt(i);
					if (child != null && child.getVisibility() != GONE
							&& hasDividerBefore(i)) {
							android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams) child
									.getLayoutParams();
							int left = child.getLeft() - layoutparams.leftMargin;
							drawVerticalDivider(canvas, left);
					}
				}

				if (hasDividerBefore(count)) {
					View child = getChildAt(count - 1);
					int right = 0;
					if (child == null)
						right = (getWidth() - getPaddingRight()) - dividerWidth;
					else
						right = child.getRight();
					drawVerticalDivider(canvas, right);
				}
			}
		}
		super.onDraw(canvas);
	}

	private void drawVerticalDividers(Canvas canvas) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE
					&& hasDividerBefore(i)) {
					android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams) child
							.getLayoutParams();
					int top = child.getTop() - layoutparams.topMargin;
					drawHorizontalDivider(canvas, top);
			}
		}

		if (hasDividerBefore(count)) {
			View child = getChildAt(count - 1);
			int bottom;
			if (child == null)
				bottom = (getHeight() - getPaddingBottom()) - dividerHeight;
			else
				bottom = child.getBottom();
			drawHorizontalDivider(canvas, bottom);
		}
	}

	private void drawHorizontalDividers(Canvas canvas) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE
					&& hasDividerBefore(i)) {
					android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams) child
							.getLayoutParams();
					int left = child.getLeft() - layoutparams.leftMargin;
					drawVerticalDivider(canvas, left);
			}
		}

		if (hasDividerBefore(count)) {
			View child = getChildAt(count - 1);
			int right = 0;
			if (child == null)
				right = (getWidth() - getPaddingRight()) - dividerWidth;
			else
				right = child.getRight();
			drawVerticalDivider(canvas, right);
		}
	}

	/**
	 * Bounds span the content width inset by dividerPadding at each end; with width 300,
	 * horizontal padding 10 and dividerPadding 10, the divider runs from x 20 to 280 and is
	 * dividerHeight tall starting at top.
	 */
	private void drawHorizontalDivider(Canvas canvas, int top) {
		divider.setBounds(getPaddingLeft() + dividerPadding, top,
				(getWidth() - getPaddingRight()) - dividerPadding, top
						+ dividerHeight);
		divider.draw(canvas);
	}

	/**
	 * Vertical counterpart: dividerWidth wide starting at left, spanning the content height inset
	 * by dividerPadding at top and bottom.
	 */
	private void drawVerticalDivider(Canvas canvas, int left) {
		divider.setBounds(left, getPaddingTop() + dividerPadding, left
				+ dividerWidth, (getHeight() - getPaddingBottom())
				- dividerPadding);
		divider.draw(canvas);
	}

	/**
	 * Returns true only for an index from 1 to count-1 when the middle bit of showDividers is set
	 * and some earlier child is not GONE; with children [GONE, visible], index 1 returns false, so
	 * the first visible child never gets a leading divider.
	 */
	private boolean hasDividerBefore(int childIndex) {
		// 首个位置、末尾位置或未设置中间分割线时不绘制
		if (childIndex == 0 || childIndex == getChildCount()
				|| (showDividers & SHOW_DIVIDER_MIDDLE) == 0)
			return false;
		for (int i = childIndex - 1; i >= 0; i--) {
			if (getChildAt(i).getVisibility() != GONE)
				return true;
		}
		return false;
	}

}
