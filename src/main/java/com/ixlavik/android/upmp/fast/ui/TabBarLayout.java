/*
 * Stacks clickable text tabs vertically in a RelativeLayout with one selected at a time. Each
 * tab's tag holds its index; TabClickListener reads it, calls selectTab, then forwards the click
 * to the caller's listener. The background is one of two layered drawables, chosen by whether the
 * first tab is selected.
 */
package com.ixlavik.android.upmp.fast.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.lib.internal.ResourceManager;
import com.s1.lib.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public final class TabBarLayout extends RelativeLayout {
	/**
	 * Shown while the first tab is selected: tab_press fills the layout and tab_normal covers from
	 * tabHeight minus 10dp down to the bottom.
	 */
	private LayerDrawable pressedDrawable;
	/**
	 * Shown for any other selected tab, with the two images swapped.
	 */
	private LayerDrawable unpressedDrawable;
	private int tabWidth = 0;
	private int tabHeight = 0;
	List<TextView> tabList = new ArrayList<TextView>();

	private int selectedIndex = 0;

	private ResourceManager resManager;

	View.OnClickListener userClickListener;

	private View.OnClickListener tabItemClickListener = new TabClickListener(this);

	private TabBarLayout(Context context, ResourceManager resourceManager, List<String> tabNameList,
			View.OnClickListener clickListener) {
		super(context);
		resManager = resourceManager;
		userClickListener = clickListener;

		// Each tab is 27dp wide and 110dp tall.
		tabWidth = DeviceInfo.dpToPx(context, 27.0F);
		tabHeight = DeviceInfo.dpToPx(context, 110.0F);

		Drawable[] layer1 = new Drawable[2];
		layer1[0] = resManager.getDrawable("tab_press.9.png");
		layer1[1] = resManager.getDrawable("tab_normal.9.png");
		pressedDrawable = new LayerDrawable(layer1);
		pressedDrawable.setLayerInset(0, 0, 0, 0, 0);
		pressedDrawable.setLayerInset(1, 0, tabHeight - DeviceInfo.dpToPx(context, 10.0F), 0, 0);

		Drawable[] layer2 = new Drawable[2];
		layer2[0] = resManager.getDrawable("tab_normal.9.png");
		layer2[1] = resManager.getDrawable("tab_press.9.png");
		unpressedDrawable = new LayerDrawable(layer2);
		unpressedDrawable.setLayerInset(0, 0, 0, 0, 0);
		unpressedDrawable.setLayerInset(1, 0, tabHeight - DeviceInfo.dpToPx(context, 10.0F), 0, 0);

		for (int i = 0; i < tabNameList.size(); i++) {
			LayoutParams params = new LayoutParams(tabWidth, tabHeight);
			TextView tv = new TextView(context);
			tv.setClickable(true);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			if (i != 0) {
				// Tab i starts at i times the tab height minus 10dp, e.g. 100dp for the second and
				// 210dp for the third, so the second overlaps the first by 10dp.
				params.topMargin = tabHeight * i - DeviceInfo.dpToPx(context, 10.0F);
			}
			tv.setLayoutParams(params);
			CharSequence text = tabNameList.get(i);
			tv.setText(text);
			// TabClickListener casts this tag back to Integer.
			tv.setTag(i);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(tabItemClickListener);
			this.addView(tv, params);
			tabList.add(tv);
		}
		// With no tab names this does nothing, since 0 is not below a size of 0.
		selectTab(0);
	}

	/**
	 * Ignores indexes at or past the tab count; the previous tab's text is reset before the new
	 * one is highlighted, and selectedIndex is stored so the next call knows which tab to reset.
	 */
	public final void selectTab(int index) {
		if (index < tabList.size()) {
			TextView lastSelectedTab = tabList.get(selectedIndex);
			TextView newSelectedTab = tabList.get(index);

			if (index == 0) {
				this.setBackgroundDrawable(pressedDrawable);
			} else {
				this.setBackgroundDrawable(unpressedDrawable);
			}

			lastSelectedTab.setTextColor(Color.parseColor("#333333"));
			newSelectedTab.setTextColor(Color.parseColor("#449039"));
			selectedIndex = index;
		}
	}
}
