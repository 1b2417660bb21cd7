/*
 * Vertical, centered, transparent and clickable container that stacks two image views: a 32 by 32
 * dp square on top showing the first drawable and a 26 by 13 dp strip beneath showing the second.
 * Both drawables are set as view backgrounds, so they are stretched to each view's bounds and the
 * FIT_XY scale type does not change how they are drawn.
 */
package com.dornero.android.floatlayer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.s1.lib.utils.DeviceInfo;

/**
 * 浮层按钮视图
 */
public final class FloatButtonView extends LinearLayout {
	private Drawable normalDrawable;
	private ImageView normalImage;
	private ImageView pressedImage;
	private Drawable pressedDrawable;

	/**
	 * Both drawables are visible at once, one above the other; nothing in this class swaps them
	 * when the view is pressed.
	 */
	public FloatButtonView(Context context, Drawable normalDrawable, Drawable pressedDrawable) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.TRANSPARENT);
		setClickable(true);

		this.normalDrawable = normalDrawable;
		this.pressedDrawable = pressedDrawable;

		// Sizes are given in dp and converted to pixels for this context, so the icon keeps its
		// physical size across screen densities.
		LinearLayout.LayoutParams normalParams = new LinearLayout.LayoutParams(DeviceInfo.dpToPx(context, 32.0F),
				DeviceInfo.dpToPx(context, 32.0F));
		normalParams.gravity = Gravity.CENTER_HORIZONTAL;
		this.normalImage = new ImageView(context);
		this.normalImage.setScaleType(ScaleType.FIT_XY);
		this.normalImage.setBackgroundDrawable(this.normalDrawable);
		this.addView(this.normalImage, normalParams);
		LinearLayout.LayoutParams pressedParams = new LinearLayout.LayoutParams(DeviceInfo.dpToPx(context, 26.0F),
				DeviceInfo.dpToPx(context, 13.0F));
		pressedParams.gravity = Gravity.CENTER_HORIZONTAL;
		this.pressedImage = new ImageView(context);
		this.pressedImage.setBackgroundDrawable(this.pressedDrawable);
		this.pressedImage.setScaleType(ScaleType.FIT_XY);
		this.addView(this.pressedImage, pressedParams);
	}
}
