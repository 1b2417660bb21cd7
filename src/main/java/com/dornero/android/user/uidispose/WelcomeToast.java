/*
 * Custom toast that greets a returning user with a padded panel holding one row: the logo, the
 * last-used user name in green and the welcome-back text in grey. The constructor takes its
 * helpers from the UserPlugin singleton, sets duration and position, then builds the views. That
 * order matters: refreshGravity and initView use uiTool, and addContentViews uses userHelper,
 * resourceManager and textSize, all assigned before those calls.
 */
package com.dornero.android.user.uidispose;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.s1.lib.internal.LoginContext;
import com.s1.lib.utils.DeviceInfo;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.impl.UserPrefs;
import com.dornero.android.user.helper.DialogViewHelper;

public final class WelcomeToast extends Toast {
	private UserPrefs userHelper;
	private UserPlugin plugin;
	private DialogViewHelper uiTool;
	private LinearLayout panel;
	private String tag = "WelcomePage";
	private Context context;
	/**
	 * Passed unchanged to setDuration in the constructor; 30 * 1000 gives 30000.
	 */
	private int duration = 30 * 1000;// 30s
	private int textSize;
	protected LoginContext resourceManager;

	public WelcomeToast(Context context) {
		super(context);
		this.context = context;
		plugin = UserPlugin.getInstance();
		userHelper = plugin.getUserHelper();
		uiTool = plugin.getUiTool();
		resourceManager = plugin.getResourceManager();
		// Size in sp shared by both labels; it has to be set before initView builds them.
		textSize = 15;
		this.setDuration(duration);
		refreshGravity();
		initView();
	}

	private void refreshGravity() {
		// Anchored at the top centre, with a vertical offset of 110 dp in landscape and 220 dp
		// otherwise, converted to pixels through uiTool.
		this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0,
				DeviceInfo.isLandscape(context) ? uiTool.dpToPx(110) : uiTool.dpToPx(220));
	}

	private void initView() {
		// Any earlier panel is emptied before a new one replaces it as the toast's view, so a
		// second call starts from a fresh panel.
		if (panel != null)
			panel.removeAllViews();
		panel = new LinearLayout(context);
		panel.setBackgroundResource(ResourceHelper.getResourceId(context.getPackageName(),
						"drawable", "dgc_main_panl_background"));
		panel.setPadding(uiTool.dpToPx(15), uiTool.dpToPx(15), uiTool.dpToPx(15), uiTool.dpToPx(15));
		this.setView(panel);
		addContentViews();
	}

	private void addContentViews() {
		LinearLayout userInfoPanel = new LinearLayout(context);
		userInfoPanel.setGravity(Gravity.CENTER);
		// The user row has a fixed size of 400 by 55 dp inside the outer panel, and its children
		// are centred.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				uiTool.dpToPx(400), uiTool.dpToPx(55));
		panel.addView(userInfoPanel, lp);

		ImageView logoView = new ImageView(context);
		logoView.setBackgroundDrawable(resourceManager.getDrawable("dgc_icon_logo.png"));
		// The logo is a 46 dp square drawn as a background from the resource manager.
		userInfoPanel.addView(logoView, new LinearLayout.LayoutParams(uiTool.dpToPx(46), uiTool
				.dpToPx(46)));

		TextView usernameView = new TextView(context);
		usernameView.setText(userHelper.getLastUname());
		usernameView.setTextColor(Color.parseColor("#419616"));
		usernameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The name sits 10 dp to the right of the logo, and the hint text sits 15 dp to the right
		// of the name.
		lp2.leftMargin = uiTool.dpToPx(10);
		userInfoPanel.addView(usernameView, lp2);
		TextView hintViewtoast = new TextView(context);
		hintViewtoast
				.setText(plugin.getString("dgc_welcome_back"));
		hintViewtoast.setTextColor(Color.parseColor("#919191"));
		hintViewtoast.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp3.leftMargin = uiTool.dpToPx(15);
		userInfoPanel.addView(hintViewtoast, lp3);
	}

}
