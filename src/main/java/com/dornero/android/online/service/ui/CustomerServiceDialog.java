/*
 * Builds a fullscreen customer service panel in code and shows it as a dialog over an Activity.
 * The panel has a title bar, an account bar tucked under it, and a vertical menu with feedback and
 * my-questions rows. The constructor builds the whole view tree at once, and the private helpers
 * repeat the same steps, either all together in buildLayout or in pieces. Images and strings are
 * fetched from OnlineServicePlugin by name, and sizes go through fitToImage or a dp-to-pixel
 * conversion. The title bar's left icon dismisses the dialog and its right icon finishes the
 * activity. The menu rows open further dialogs through listeners that share the static
 * lastClickTime to ignore repeated taps.
 */
package com.dornero.android.online.service.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.widget.TopBar;
import com.dornero.android.online.service.impl.OnlineServicePlugin;

public final class CustomerServiceDialog extends Dialog {
	/**
	 * View ids let RelativeLayout rules place views against each other; CLOSE_BUTTON_ID is set on
	 * the whole TopBar, not only on its close icon.
	 */
	private static final int CLOSE_BUTTON_ID = 235777;
	private static final int CONTENT_LAYOUT_ID = 235778;
	private static final int ACCOUNT_BAR_ID = 3772449;
	/**
	 * FOOTER_ID is used only as the anchor of the content area's ABOVE rule, and RelativeLayout
	 * applies that rule only when a sibling in the same parent carries this id.
	 */
	private static final int FOOTER_ID = 235779;

	private String className = this.getClass().getSimpleName();
	/**
	 * Host activity, which FinishActivityClickListener finishes when the title bar's right icon is
	 * tapped.
	 */
	Activity activity;
	private RelativeLayout accountInfoBar;
	/**
	 * Side padding of each menu row, in units passed to fitToImage: 33 in landscape and 15 in
	 * portrait; the divider margins subtract 10 from it.
	 */
	private int horizontalPadding;
	private int itemHeight;
	/**
	 * Time in ms of the last accepted menu tap; it is static, so FeedbackClickListener and
	 * QuestionClickListener share it across every instance of this dialog.
	 */
	static long lastClickTime = 0L;

	public CustomerServiceDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		// Orientation is read only once here, so rotating later does not change the row padding.
		horizontalPadding = DeviceInfo.isLandscape(context) ? 33 : 15;
		itemHeight = 50;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Together with the translucent fullscreen theme, a transparent window background leaves
		// only body's nine-patch image drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The back key and outside taps do not close the dialog; the left title-bar icon dismisses
		// it instead.
		setCancelable(false);

		// 总体布局
		RelativeLayout root = new RelativeLayout(getContext());
		setContentView(root);

		// 主布局
		RelativeLayout body = new RelativeLayout(getContext());
		body.setBackgroundDrawable(OnlineServicePlugin.getInstance().getDrawable("dgc_window_bg.9.png"));
		root.addView(body, DrawableUtil.createLayoutParams(getContext()));

		// 标题栏
		TopBar titleBar = new TopBar(getContext(), OnlineServicePlugin.getInstance());
		// The whole bar takes CLOSE_BUTTON_ID so the account bar can be placed below it.
		titleBar.setId(CLOSE_BUTTON_ID);
		titleBar.setTitle(OnlineServicePlugin.getInstance().getString("dgc_pop_customer_service"));
		titleBar.setRightIcon(DrawableUtil.createSelector(OnlineServicePlugin.getInstance().getDrawable("dgc_close_normal.png"), OnlineServicePlugin.getInstance().getDrawable("dgc_close_press.png")));
		// The right icon finishes the activity, while the left icon set next only dismisses this
		// dialog.
		titleBar.setRightClickListener(new FinishActivityClickListener(this));
		titleBar.setLeftIcon(DrawableUtil.createSelector(OnlineServicePlugin.getInstance().getDrawable("dgc_image_back_normal.png"), OnlineServicePlugin.getInstance().getDrawable("dgc_image_back_press.png")));
		titleBar.setLeftClickListener(new CloseDialogClickListener(this));

		// Converts 50 dp to pixels, rounding to nearest: density 2.75 gives 137.5 + 0.5 = 138 px.
		int h = (int) (50.0F * getContext().getResources().getDisplayMetrics().density + 0.5F);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, h);
		// Rule 10 is ALIGN_PARENT_TOP, which pins the bar to the top of body.
		lp.addRule(10);
		body.addView(titleBar, lp);

		// 用户信息栏
		accountInfoBar = new com.dornero.android.online.service.ui.MessageAccountPanel(getContext());
		accountInfoBar.setId(ACCOUNT_BAR_ID);
		accountInfoBar.setBackgroundDrawable(OnlineServicePlugin.getInstance().getDrawable("dgc_bar_account_info.png"));
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(-1, OnlineServicePlugin.getInstance().fitToImage(52.0F));
		// Rule 3 is BELOW, so the bar sits under the title bar at full width, less 3 on each side.
		lp3.addRule(3, CLOSE_BUTTON_ID);
		lp3.leftMargin = OnlineServicePlugin.getInstance().fitToImage(3.0F);
		lp3.rightMargin = OnlineServicePlugin.getInstance().fitToImage(3.0F);
		// A negative top margin lifts the bar by fitToImage(10), so it overlaps the title bar's
		// lower edge.
		lp3.topMargin = (-OnlineServicePlugin.getInstance().fitToImage(10.0F));
		body.addView(accountInfoBar, lp3);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-1, -2);
		// The content area fills the space below the account bar and above FOOTER_ID (rule 2 is
		// ABOVE).
		lp2.addRule(3, ACCOUNT_BAR_ID);
		lp2.addRule(2, FOOTER_ID);
		RelativeLayout layout = new RelativeLayout(getContext());
		// Gravity 17 is CENTER, which centers the menu within the content area.
		layout.setGravity(17);
		layout.setId(CONTENT_LAYOUT_ID);
		body.addView(layout, lp2);

		// 菜单项布局
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(-2, -2);
		// Rule 14 centers the menu horizontally, and orientation 1 stacks its rows vertically.
		lp5.addRule(3, ACCOUNT_BAR_ID);
		lp5.addRule(14);
		LinearLayout menu = new LinearLayout(getContext());
		menu.setId(1576);
		menu.setOrientation(1);
		layout.addView(menu, lp5);

		// 意见反馈菜单项
		addMenuItem(menu, OnlineServicePlugin.getInstance().getString("dgc_pop_cs_feedback"), new FeedbackClickListener(this));

		// 我的提问菜单项
		addMenuItem(menu, OnlineServicePlugin.getInstance().getString("dgc_my_question"), new QuestionClickListener(this));
	}

	/**
	 * Rebuilds the same tree as the constructor, step for step; calling it replaces the content
	 * view, points accountInfoBar at a new panel and binds new listeners to this dialog.
	 */
	private void buildLayout() {
		RelativeLayout root = new RelativeLayout(getContext());
		setContentView(root);
		
		RelativeLayout body = new RelativeLayout(getContext());
		body.setBackgroundDrawable(OnlineServicePlugin.getInstance().getDrawable("dgc_window_bg.9.png"));
		root.addView(body, DrawableUtil.createLayoutParams(getContext()));
		
		TopBar titleBar = new TopBar(getContext(), OnlineServicePlugin.getInstance());
		titleBar.setId(CLOSE_BUTTON_ID);
		titleBar.setTitle(OnlineServicePlugin.getInstance().getString("dgc_pop_customer_service"));
		titleBar.setRightIcon(DrawableUtil.createSelector(
				OnlineServicePlugin.getInstance().getDrawable("dgc_close_normal.png"),
				OnlineServicePlugin.getInstance().getDrawable("dgc_close_press.png")));
		titleBar.setRightClickListener(new FinishActivityClickListener(this));
		titleBar.setLeftIcon(DrawableUtil.createSelector(
				OnlineServicePlugin.getInstance().getDrawable("dgc_image_back_normal.png"),
				OnlineServicePlugin.getInstance().getDrawable("dgc_image_back_press.png")));
		titleBar.setLeftClickListener(new CloseDialogClickListener(this));

		int h = (int) (50.0F * this.getContext().getResources().getDisplayMetrics().density + 0.5F);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
		lp.addRule(10);
		body.addView(titleBar, lp);

		accountInfoBar = new MessageAccountPanel(getContext());
		accountInfoBar.setId(ACCOUNT_BAR_ID);
		accountInfoBar.setBackgroundDrawable(OnlineServicePlugin.getInstance().getDrawable("dgc_bar_account_info.png"));
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, OnlineServicePlugin.getInstance().fitToImage(
						52.0F));
		lp3.addRule(3, CLOSE_BUTTON_ID);
		lp3.leftMargin = OnlineServicePlugin.getInstance().fitToImage(3.0F);
		lp3.rightMargin = OnlineServicePlugin.getInstance().fitToImage(3.0F);
		lp3.topMargin = (-OnlineServicePlugin.getInstance().fitToImage(10.0F));
		body.addView(accountInfoBar, lp3);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp2.addRule(3, ACCOUNT_BAR_ID);
		lp2.addRule(2, FOOTER_ID);
		RelativeLayout layout = new RelativeLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		layout.setId(CONTENT_LAYOUT_ID);
		body.addView(layout, lp2);

		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp5.addRule(3, ACCOUNT_BAR_ID);
		lp5.addRule(14);
		LinearLayout menu = new LinearLayout(getContext());
		menu.setId(1576);
		menu.setOrientation(1);
		layout.addView(menu, lp5);

		addMenuItem(menu, OnlineServicePlugin.getInstance().getString("dgc_pop_cs_feedback"), new FeedbackClickListener(this));
		addMenuItem(menu, OnlineServicePlugin.getInstance().getString("dgc_my_question"), new QuestionClickListener(this));
	}

	/**
	 * Adds only the title bar, pinned to the top of the given layout, with the constructor's icons
	 * and listeners; the account bar's BELOW rule needs this bar in the same parent.
	 */
	private void addTitleBar(RelativeLayout layout) {
		TopBar titleBar = new TopBar(getContext(), OnlineServicePlugin.getInstance());
		titleBar.setId(CLOSE_BUTTON_ID);
		titleBar.setTitle(OnlineServicePlugin.getInstance().getString("dgc_pop_customer_service"));
		titleBar.setRightIcon(DrawableUtil.createSelector(
				OnlineServicePlugin.getInstance().getDrawable("dgc_close_normal.png"),
				OnlineServicePlugin.getInstance().getDrawable("dgc_close_press.png")));
		titleBar.setRightClickListener(new FinishActivityClickListener(this));
		titleBar.setLeftIcon(DrawableUtil.createSelector(
				OnlineServicePlugin.getInstance().getDrawable("dgc_image_back_normal.png"),
				OnlineServicePlugin.getInstance().getDrawable("dgc_image_back_press.png")));
		titleBar.setLeftClickListener(new CloseDialogClickListener(this));
		int h = (int) (50.0F * this.getContext().getResources().getDisplayMetrics().density + 0.5F);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
		lp.addRule(10);
		layout.addView(titleBar, lp);
	}

	/**
	 * Adds the account bar and the content area with its two-row menu to the given layout, below a
	 * sibling carrying CLOSE_BUTTON_ID, and reassigns accountInfoBar.
	 */
	private void addAccountAndMenu(RelativeLayout layout) {
		accountInfoBar = new MessageAccountPanel(getContext());
		accountInfoBar.setId(ACCOUNT_BAR_ID);
		accountInfoBar.setBackgroundDrawable(OnlineServicePlugin.getInstance().getDrawable("dgc_bar_account_info.png"));
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, OnlineServicePlugin.getInstance().fitToImage(
						52.0F));
		lp3.addRule(3, CLOSE_BUTTON_ID);
		lp3.leftMargin = OnlineServicePlugin.getInstance().fitToImage(3.0F);
		lp3.rightMargin = OnlineServicePlugin.getInstance().fitToImage(3.0F);
		lp3.topMargin = (-OnlineServicePlugin.getInstance().fitToImage(10.0F));
		layout.addView(accountInfoBar, lp3);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp2.addRule(3, ACCOUNT_BAR_ID);
		lp2.addRule(2, FOOTER_ID);
		RelativeLayout contentLayout = new RelativeLayout(getContext());
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setId(CONTENT_LAYOUT_ID);
		layout.addView(contentLayout, lp2);

		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp5.addRule(3, ACCOUNT_BAR_ID);
		lp5.addRule(14);
		LinearLayout menu = new LinearLayout(getContext());
		menu.setId(1576);
		menu.setOrientation(1);
		contentLayout.addView(menu, lp5);

		addMenuItem(menu, OnlineServicePlugin.getInstance().getString("dgc_pop_cs_feedback"), new FeedbackClickListener(this));
		addMenuItem(menu, OnlineServicePlugin.getInstance().getString("dgc_my_question"), new QuestionClickListener(this));
	}

	/**
	 * Adds only the vertical menu with its two rows, centered horizontally; each call appends a
	 * new menu, so two calls show four rows.
	 */
	private void addMenuItems(RelativeLayout layout) {
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp5.addRule(3, ACCOUNT_BAR_ID);
		lp5.addRule(14);
		LinearLayout menu = new LinearLayout(getContext());
		menu.setId(1576);
		menu.setOrientation(1);
		layout.addView(menu, lp5);

		addMenuItem(menu, OnlineServicePlugin.getInstance().getString("dgc_pop_cs_feedback"), new FeedbackClickListener(this));
		addMenuItem(menu, OnlineServicePlugin.getInstance().getString("dgc_my_question"), new QuestionClickListener(this));
	}

	/**
	 * Each call appends two children to menu, a clickable row and then a divider line, so after
	 * the constructor's two calls menu holds row, divider, row, divider in that order.
	 */
	private void addMenuItem(LinearLayout menu, String title, View.OnClickListener clickListener) {
		RelativeLayout layout = new RelativeLayout(getContext());
		// Padding is horizontalPadding on both sides, 20 on top and 10 below, each passed through
		// fitToImage.
		layout.setPadding(OnlineServicePlugin.getInstance().fitToImage(horizontalPadding), OnlineServicePlugin.getInstance().fitToImage(
				20.0F), OnlineServicePlugin.getInstance().fitToImage(horizontalPadding), OnlineServicePlugin.getInstance().fitToImage(
				10.0F));
		// The whole row takes the click and focus, not just its text, so a tap anywhere in it
		// fires the listener.
		layout.setFocusable(true);
		layout.setOnClickListener(clickListener);
		layout.setGravity(17);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-1, -2);
		menu.addView(layout, p);

		TextView textView = new TextView(getContext());
		// Unit 2 is SP, so the 16-size title scales with the user's font size setting.
		textView.setTextSize(2, 16.0F);
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setText(title);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
		// Rule 15 centers the title vertically; the arrow image below also uses rule 11 to align
		// with the row's right edge.
		lp.addRule(15);
		layout.addView(textView, lp);

		ImageView img = new ImageView(getContext());
		Drawable more2 = OnlineServicePlugin.getInstance().getDrawable("dgc_more2_press.png");
		img.setImageDrawable(DrawableUtil.createSelector(OnlineServicePlugin.getInstance().getDrawable("dgc_more2_normal.png"), more2));
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-2, -2);
		lp2.addRule(15);
		lp2.addRule(11);
		layout.addView(img, lp2);

		TextView view = new TextView(getContext());
		view.setBackgroundDrawable(OnlineServicePlugin.getInstance().getDrawable("dgc_line.png"));
		// The divider is 2 dp tall with side margins of horizontalPadding - 10 dp: in portrait 15
		// - 10 = 5 dp, which is 10 px at density 2.0; in landscape 23 dp, which is 46 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dpToPx(2.0F));
		params.leftMargin = dpToPx(horizontalPadding - 10);
		params.rightMargin = dpToPx(horizontalPadding - 10);
		menu.addView(view, params);
	}

	/**
	 * Adds only the account panel, below a sibling carrying CLOSE_BUTTON_ID, with the
	 * constructor's size, margins and background, and reassigns accountInfoBar.
	 */
	private void addAccountBar(RelativeLayout layout) {
		accountInfoBar = new MessageAccountPanel(getContext());
		accountInfoBar.setId(ACCOUNT_BAR_ID);
		accountInfoBar.setBackgroundDrawable(OnlineServicePlugin.getInstance().getDrawable("dgc_bar_account_info.png"));
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(-1, OnlineServicePlugin.getInstance().fitToImage(52.0F));
		lp3.addRule(3, CLOSE_BUTTON_ID);
		lp3.leftMargin = OnlineServicePlugin.getInstance().fitToImage(3.0F);
		lp3.rightMargin = OnlineServicePlugin.getInstance().fitToImage(3.0F);
		lp3.topMargin = (-OnlineServicePlugin.getInstance().fitToImage(10.0F));
		layout.addView(accountInfoBar, lp3);
	}

	/**
	 * Looks up both images by name through the plugin and passes them to createSelector normal
	 * first and pressed second, the same order the direct calls here use.
	 */
	private static StateListDrawable createStateDrawable(String normalImg, String pressedImg) {
		Drawable pressed = OnlineServicePlugin.getInstance().getDrawable(pressedImg);
		return DrawableUtil.createSelector(OnlineServicePlugin.getInstance().getDrawable(normalImg), pressed);
	}

	/**
	 * Converts dp to pixels using the display density and rounds half up: 2 dp at density 1.5 is
	 * 3.0 + 0.5, truncated to 3 px.
	 */
	private int dpToPx(float dpValue) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5F);
	}
}
