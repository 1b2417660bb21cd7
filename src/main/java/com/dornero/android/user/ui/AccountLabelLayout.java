/*
 * Builds a single row once, at construction: an account icon, a label and the current account
 * value, placed left to right and centred vertically inside a padded inner layout. The value comes
 * from the plugin's extended values: the stored phone number when it is non-empty, otherwise the
 * last login nickname. Every view is created in code with a fixed id so that the relative rules
 * can refer to it.
 */
package com.dornero.android.user.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.helper.DialogViewHelper;

public final class AccountLabelLayout extends RelativeLayout {

	final int	ALIGN_CENTER = 15;
	
	/**
	 * These fixed ids let the RIGHT_OF rules point at the icon and the label, so they must stay
	 * distinct within this layout.
	 */
	private final int ICON_ID = 12288;
	private final int LABEL_ID = 12289;
	private final int VALUE_ID = 12290;

	/** contexts. */
	Context context;

	/** 工具类引用. */
	DialogViewHelper uiTool;

	UserPlugin plugin = UserPlugin.getInstance();
	/**
	 * buildLayout runs after uiTool is set, so every child view exists as soon as the constructor
	 * returns.
	 */
	public AccountLabelLayout(Context context) {
		super(context);
		this.context = context;
		uiTool = plugin.getUiTool();
		buildLayout();
	}
	
	private void buildLayout() {
		// Ten scaled dp, used both as the inner row's side padding and as the gap between the icon
		// and the label.
		final int margin = plugin.getUiTool().scaledDpToPx(10.0F);
		RelativeLayout layout = new RelativeLayout(getContext());
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.setPadding(margin, 0, margin, 0);
		// The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the inner row spans the full
		// width and wraps its height.
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
				-1, -2);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(layout, layoutParams);
		ImageView iconView = new ImageView(getContext());
		iconView.setId(ICON_ID);
		iconView.setBackgroundDrawable(plugin.getDrawable("dgc_ledou_account_icon.png"));
		android.widget.RelativeLayout.LayoutParams iconParams = new android.widget.RelativeLayout.LayoutParams(
				-2, -2);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(iconView, iconParams);
		TextView labelView = new TextView(getContext());
		labelView.setId(LABEL_ID);
		labelView.setText(plugin.getString("dgc_ledou_account_label"));
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
		labelView.setTextColor(plugin.getColor("heavy_gray"));
		android.widget.RelativeLayout.LayoutParams labelParams = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		labelParams.addRule(RelativeLayout.RIGHT_OF, ICON_ID);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		labelParams.leftMargin = margin;
		layout.addView(labelView, labelParams);
		TextView textView = new TextView(getContext());
		textView.setId(VALUE_ID);
		// TextUtils.isEmpty treats null and "" alike, so a missing phone number falls back to the
		// nickname.
		if (!TextUtils.isEmpty((String)plugin.getExtendValue("PLAYER_PHONE_NUMBER"))) {
			textView.setText((String)plugin.getExtendValue("PLAYER_PHONE_NUMBER"));
		} else {
			textView.setText((String)plugin.getExtendValue("LAST_LOGIN_NICK_NAME"));
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
		textView.setTextColor(plugin.getColor("light_orange"));
		android.widget.RelativeLayout.LayoutParams textParams = new android.widget.RelativeLayout.LayoutParams(
				-2, -2);
		// The value sits right of the label with no left margin, unlike the label, which is offset
		// from the icon.
		textParams.addRule(RelativeLayout.RIGHT_OF, LABEL_ID);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		layout.addView(textView, textParams);
	}

	
}
