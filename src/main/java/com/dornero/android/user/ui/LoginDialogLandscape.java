/*
 * Landscape variant of LoginDialog that adds 40 dp of content padding after the base setParams and
 * leaves the user-module area empty. Its bottom bar is sized to the scaled height of its
 * background image and pinned to the bottom of the content. The bar holds a row of module icon
 * buttons and, at its bottom right, contact and forum text links split by a thin divider.
 */
package com.dornero.android.user.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.internal.LoginContext;
import com.s1.lib.utils.DrawableUtil;
import com.dornero.android.user.bean.UserModuleInfo;

import java.util.List;

public class LoginDialogLandscape extends LoginDialog
{
	/**
	 * Static ids for the module row and the link row inside the bottom bar.
	 */
	private static int moduleLayoutId = 31;
	private static int bottomRightLayoutId = 33;

	public LoginDialogLandscape(Activity activity)
	{
		super(activity);
	}

	@Override
	public void setParams(LoginContext mResourceManager, List<UserModuleInfo> modules, String extraInfo)
	{
		super.setParams(mResourceManager, modules, extraInfo);
		setContentPadding(this.sizeHelper.dipToPx(40.0F));
	}

	/**
	 * Does nothing here, because this layout builds its module buttons inside initBottomView.
	 */
	@Override
	protected void initUserModuleView(RelativeLayout parentLayout)
	{
	}

	@Override
	protected void initBottomView(RelativeLayout contentLayout)
	{
		LinearLayout bottomLayout = new LinearLayout(this.activity);
		bottomLayout.setId(181);
		// 17 is Gravity.CENTER, so the inner layout sits centered in the bar.
		bottomLayout.setGravity(17);
		Drawable background = this.resources.getDrawable("dgc_landscape_bottom_bg.png");
		bottomLayout.setBackgroundDrawable(background);
		bottomLayout.setId(181);
		// Width -1 is MATCH_PARENT, and height is the background's intrinsic height after
		// scaleSize. Rule 12 is ALIGN_PARENT_BOTTOM.
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(-1, this.sizeHelper.scaleSize(background.getIntrinsicHeight()));
		bottomParams.addRule(12);
		contentLayout.addView(bottomLayout, bottomParams);
		RelativeLayout innerLayout = new RelativeLayout(this.activity);
		// Width -2 (WRAP_CONTENT) lets the centered inner layout shrink to its content, and height
		// -1 fills the bar.
		bottomLayout.addView(innerLayout, new RelativeLayout.LayoutParams(-2, -1));
		addModuleView(innerLayout);
		addBottomRightButton(innerLayout);
	}

	private void addModuleView(RelativeLayout parentLayout)
	{
		LinearLayout moduleLayout = new LinearLayout(this.activity);
		moduleLayout.setId(moduleLayoutId);
		// 0 is HORIZONTAL, so the module buttons run in one row.
		moduleLayout.setOrientation(0);
		RelativeLayout.LayoutParams moduleParams = new RelativeLayout.LayoutParams(-2, -1);
		// low-density screens align the module icons to the left, others center them
		if (this.density <= 1.0F)
			moduleParams.addRule(9);
		else
			moduleParams.addRule(13);
		parentLayout.addView(moduleLayout, moduleParams);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -2);
		// Each button gets 10 dp of margin left and right and 5 dp on top.
		buttonParams.setMargins(this.sizeHelper.dipToPx(10.0F), this.sizeHelper.dipToPx(5.0F), this.sizeHelper.dipToPx(10.0F), 0);
		// One button per module in list order, so an empty list leaves an empty row.
		for (UserModuleInfo module : this.modules)
		{
			ImageButton button = new ImageButton(this.activity);
			Drawable icon = this.resources.getDrawable(module.iconName);
			button.setImageDrawable(this.sizeHelper.scaleDrawable(icon));
			button.setPadding(this.sizeHelper.dipToPx(8.0F), this.sizeHelper.dipToPx(8.0F), this.sizeHelper.dipToPx(8.0F), this.sizeHelper.dipToPx(8.0F));
			// The tag carries the module, so the shared moduleClickListener can tell which button
			// was tapped.
			button.setTag(module);
			button.setOnClickListener(this.moduleClickListener);
			moduleLayout.addView(button, buttonParams);
		}
	}

	private void addBottomRightButton(RelativeLayout parentLayout)
	{
		LinearLayout buttonLayout = new LinearLayout(this.activity);
		buttonLayout.setId(bottomRightLayoutId);
		// 16 is Gravity.CENTER_VERTICAL, which lines up the links and the divider.
		buttonLayout.setGravity(16);
		buttonLayout.setOrientation(0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
		layoutParams.bottomMargin = this.sizeHelper.dipToPx(6.0F);
		// Rules 11 and 12 pin the link row to the right and bottom, 6 dp above the edge.
		layoutParams.addRule(11);
		layoutParams.addRule(12);
		parentLayout.addView(buttonLayout, layoutParams);
		TextView contactView = new TextView(this.activity);
		// Both links share backClickListener and differ only by their ids, 528 and 529.
		contactView.setOnClickListener(this.backClickListener);
		contactView.setId(528);
		contactView.setPadding(this.sizeHelper.dipToPx(12.0F), 0, this.sizeHelper.dipToPx(12.0F), 0);
		// Colour 0 is fully transparent and -1 is opaque white (0xFFFFFFFF).
		contactView.setBackgroundDrawable(DrawableUtil.createSelector(new ColorDrawable(0), new ColorDrawable(-1)));
		contactView.setTextColor(Color.parseColor("#898989"));
		contactView.setTextSize(16.0F);
		contactView.setText(this.resources.getString("chat_contact"));
		LinearLayout.LayoutParams contactParams = new LinearLayout.LayoutParams(-2, -2);
		buttonLayout.addView(contactView, contactParams);
		View divider = new View(this.activity);
		divider.setBackgroundColor(Color.parseColor("#898989"));
		// The divider is 1 dp wide and 15 dp tall.
		buttonLayout.addView(divider, new LinearLayout.LayoutParams(this.sizeHelper.dipToPx(1.0F), this.sizeHelper.dipToPx(15.0F)));
		TextView forumView = new TextView(this.activity);
		forumView.setOnClickListener(this.backClickListener);
		forumView.setId(529);
		// Only left padding is set (6 dp), so the forum text sits close to the divider.
		forumView.setPadding(this.sizeHelper.dipToPx(6.0F), 0, 0, 0);
		forumView.setBackgroundDrawable(DrawableUtil.createSelector(new ColorDrawable(0), new ColorDrawable(-1)));
		forumView.setTextColor(Color.parseColor("#898989"));
		forumView.setTextSize(16.0F);
		forumView.setText(this.resources.getString("chat_forum"));
		buttonLayout.addView(forumView, new LinearLayout.LayoutParams(-2, -2));
	}
}
