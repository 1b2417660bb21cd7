/*
 * Builds an account-settings screen entirely in code: a title bar, a nickname and safety-level
 * row, and a card of five tappable rows labelled from resource strings, the last one hidden.
 * onCreate shows a toast and finishes when the plugin reports no authorization; otherwise initView
 * fills a RelativeLayout inside a ScrollView, chaining views with BELOW rules on fixed ids. Row
 * clicks go to listener classes that receive this activity, and the dialog fields those listeners
 * may set are read by onConfigurationChanged to re-margin whichever dialog is showing.
 * onWindowFocusChanged refreshes the nickname, safety level and masked phone number each time the
 * window regains focus.
 */
package com.dornero.android.user.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.widget.LoginBar;
import com.s1.lib.widget.StateLayout;
import com.dornero.android.user.impl.UserPlugin;

public class SkynetSettingsActivity extends Activity
{
	private LinearLayout itemContainer;
	UserNameDialog singleEditDialog;
	SetPwdDialog setPwdDialog;
	private float density;
	BindPhoneDialog bindPhoneDialog;
	private TextView phoneView;
	private SafeLevelView nickNameView;
	SafeQuestionDialog safeQuestionDialog;
	/**
	 * These ids exist only so RelativeLayout rules can refer to views; they must stay unique among
	 * the views added here.
	 */
	private final static int TITLE_BAR_ID = 10000;
	private final static int LIST_CONTAINER_ID = 10001;
	private final static int NICK_NAME_ID = 10003;
	private final static int PHONE_VALUE_ID = 10004;
	Handler handler;
	String tag = "SettingsActivity";
	UserPlugin plugin;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		plugin = UserPlugin.getInstance();
		density = DeviceInfo.getDensity(this);

		// finish() does not stop onCreate, so the else branch is what keeps the layout from being
		// built for a user who is not authorized.
		if (!plugin.isAuthorized())
		{
			plugin.makeToast(plugin.getResourceManager().getString(
					"dgc_please_login"));
			finish();
		} else
		{
			ScrollView scrollView = new ScrollView(this);
			scrollView.setBackgroundColor(Color.parseColor("#f5f5f5"));
			this.setContentView(scrollView, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			RelativeLayout viewContainer = new RelativeLayout(this);
			scrollView.addView(viewContainer, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			initView(viewContainer);
		}

	}

	@SuppressWarnings("deprecation")
	private void initView(RelativeLayout layout)
	{
		LoginBar titleBar = new LoginBar(this, plugin);
		titleBar.setId(TITLE_BAR_ID);
		layout.addView(titleBar);
		titleBar.setTitle(plugin.getResourceManager().getString(
				"title_account_setting"));
		titleBar.showBackButton(false);
		titleBar.setBackClickListener(new SettingsCloseListener(this));
		titleBar.hideLoginButton(true);

		nickNameView = new SafeLevelView(this);
		nickNameView.setId(NICK_NAME_ID);
		RelativeLayout.LayoutParams nickNameParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, plugin.getUiTool().dpToPx(37.333332f));
		// A top margin of -1 pulls the nickname row up by one pixel so it overlaps the bottom edge
		// of the title bar.
		nickNameParams.topMargin = -1;
		nickNameParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
		layout.addView(nickNameView, nickNameParams);

		itemContainer = new LinearLayout(this);
		itemContainer.setId(LIST_CONTAINER_ID);
		itemContainer.setBackgroundDrawable(plugin.getResourceManager()
				.getDrawable("dgc_setting_item_bg.9.png"));
		// These padding values are raw pixels, not dp, so the gap around the rows does not scale
		// with density.
		itemContainer.setPadding(3, 1, 3, 3);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Landscape gets 33.33dp side margins and portrait gets 10dp; any other orientation value
		// leaves the params without margins. onConfigurationChanged applies the same values later.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			linearLayoutParams.setMargins(
					plugin.getUiTool().dpToPx(33.333332f),
					plugin.getUiTool().dpToPx(10f), plugin.getUiTool()
							.dpToPx(33.333332f), 0);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			linearLayoutParams.setMargins(plugin.getUiTool().dpToPx(10f),
					plugin.getUiTool().dpToPx(10f), plugin.getUiTool()
							.dpToPx(10f), 0);
		}
		linearLayoutParams.addRule(RelativeLayout.BELOW, NICK_NAME_ID);
		layout.addView(itemContainer, linearLayoutParams);

		StateLayout modifyNameView = new StateLayout(this);
		modifyNameView.setPadding(0, plugin.getUiTool().dpToPx(10f),
				plugin.getUiTool().dpToPx(10f), 0);
		modifyNameView.setColors(Color.TRANSPARENT, Color.parseColor("#f5f5f5"));
		// Each row is a StateLayout 45.33dp tall with a label on the left and an arrow on the
		// right, and a 1 px divider is added before every row after the first.
		itemContainer.addView(modifyNameView, getItemParams());
		modifyNameView.setOnClickListener(new UserNameItemClickListener(this));

		TextView modifyNameText = new TextView(this);
		modifyNameText.setTextColor(Color.parseColor("#333333"));
		modifyNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.333334f);
		modifyNameText.setText(plugin.getResourceManager().getString(
				"string_modify_name"));
		modifyNameView.addView(modifyNameText, getItemTextParams());
		modifyNameView.addView(getArror());

		itemContainer.addView(getDevidingLine());
		StateLayout changePwdView = new StateLayout(this);
		changePwdView.setPadding(0, plugin.getUiTool().dpToPx(10f),
				plugin.getUiTool().dpToPx(10f), 0);
		changePwdView
				.setColors(Color.TRANSPARENT, Color.parseColor("#f5f5f5"));
		itemContainer.addView(changePwdView, getItemParams());
		changePwdView.setOnClickListener(new SecondItemClickListener(this));

		TextView changePwdText = new TextView(this);
		changePwdText.setTextColor(Color.parseColor("#333333"));
		changePwdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.333334f);
		changePwdText
				.setText(plugin.getResourceManager().getString("string_set_pwd"));
		changePwdView.addView(changePwdText, getItemTextParams());
		changePwdView.addView(getArror());

		itemContainer.addView(getDevidingLine());
		StateLayout bindPhoneView = new StateLayout(this);
		bindPhoneView.setPadding(0, plugin.getUiTool().dpToPx(10f),
				plugin.getUiTool().dpToPx(10f), 0);
		bindPhoneView
				.setColors(Color.TRANSPARENT, Color.parseColor("#f5f5f5"));
		itemContainer.addView(bindPhoneView, getItemParams());
		bindPhoneView.setOnClickListener(new ThirdItemClickListener(this));

		TextView bindPhoneText = new TextView(this);
		// The label gets an id so phoneView can be placed RIGHT_OF it within the same row.
		bindPhoneText.setId(PHONE_VALUE_ID);
		bindPhoneText.setTextColor(Color.parseColor("#333333"));
		bindPhoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.333334f);
		bindPhoneText.setText(plugin.getResourceManager().getString(
				"string_bind_phone"));
		bindPhoneView.addView(bindPhoneText, getItemTextParams());

		phoneView = new TextView(this);
		phoneView.setTextColor(Color.parseColor("#4178c9"));
		phoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.333334f);
		// Masking needs a mobile of at least 7 characters, or substring throws; for example,
		// "13812345678" gives substring "1234" and shows "138****5678". replace acts on every
		// occurrence, so the same four digits found elsewhere are also masked.
		if (plugin.getPrivacyInfo() != null && plugin.getPrivacyInfo().is_mobile_activate && !TextUtils.isEmpty(plugin.getPrivacyInfo().mobile))
		{
			String subString = plugin.getPrivacyInfo().mobile.substring(3, 7);
			String mobileString = plugin.getPrivacyInfo().mobile.replace(
					subString, "****");
			phoneView.setText(mobileString);
		}
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		l.addRule(RelativeLayout.CENTER_VERTICAL);
		l.addRule(RelativeLayout.RIGHT_OF, PHONE_VALUE_ID);
		bindPhoneView.addView(phoneView, l);
		bindPhoneView.addView(getArror());

		itemContainer.addView(getDevidingLine());
		StateLayout chargePwdView = new StateLayout(this);
		chargePwdView.setPadding(0, plugin.getUiTool().dpToPx(10f),
				plugin.getUiTool().dpToPx(10f), 0);
		chargePwdView
				.setColors(Color.TRANSPARENT, Color.parseColor("#f5f5f5"));
		itemContainer.addView(chargePwdView, getItemParams());
		chargePwdView.setOnClickListener(new FourthItemClickListener(this));

		TextView chargePwdText = new TextView(this);
		chargePwdText.setTextColor(Color.parseColor("#333333"));
		chargePwdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.333334f);
		chargePwdText.setText(plugin.getResourceManager().getString(
				"string_pwd_safe"));
		chargePwdView.addView(chargePwdText, getItemTextParams());
		chargePwdView.addView(getArror());

		itemContainer.addView(getDevidingLine());
		StateLayout ledouChargeView = new StateLayout(this);
		ledouChargeView.setPadding(0, plugin.getUiTool().dpToPx(10f),
				plugin.getUiTool().dpToPx(10f), 0);
		ledouChargeView
				.setColors(Color.TRANSPARENT, Color.parseColor("#f5f5f5"));
		itemContainer.addView(ledouChargeView, getItemParams());
		ledouChargeView.setOnClickListener(new RechargeClickListener(this));

		TextView ledouChargeText = new TextView(this);
		ledouChargeText.setTextColor(Color.parseColor("#333333"));
		ledouChargeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.333334f);
		ledouChargeText.setText(plugin.getResourceManager().getString(
				"string_ledou_recharge"));
		ledouChargeView.addView(ledouChargeText, getItemTextParams());
		ledouChargeView.addView(getArror());
		// The recharge row is built and wired to its listener but hidden with GONE, so it takes no
		// space in the card.
		ledouChargeView.setVisibility(View.GONE);
	}

	/**
	 * Returns a new 1 px tall, full-width line each time, because one view cannot be added to two
	 * parents.
	 */
	private ImageView getDevidingLine()
	{
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.parseColor("#f0f0f0"));
		RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		imageView.setLayoutParams(linearLayoutParams);
		return imageView;
	}

	/**
	 * The arrow is aligned to the parent's right and vertically centred, with a 10dp right margin;
	 * a fresh instance is made per row.
	 */
	private ImageView getArror()
	{
		ImageView arrorView = new ImageView(this);
		arrorView.setBackgroundDrawable(plugin.getResourceManager()
				.getDrawable("dgc_arror.png"));
		RelativeLayout.LayoutParams arrorParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrorParams.addRule(RelativeLayout.CENTER_VERTICAL);
		arrorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrorParams.setMargins(0, 0, plugin.getUiTool().dpToPx(10f), 0);
		arrorView.setLayoutParams(arrorParams);
		return arrorView;
	}

	private RelativeLayout.LayoutParams getItemParams()
	{
		return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				plugin.getUiTool().dpToPx(45.333332f));
	}

	private RelativeLayout.LayoutParams getItemTextParams()
	{
		RelativeLayout.LayoutParams modifyNameParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		modifyNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
		modifyNameParams.leftMargin = plugin.getUiTool().dpToPx(10f);
		return modifyNameParams;
	}

	/**
	 * Android calls this only when the manifest declares these configuration changes for the
	 * activity; otherwise the activity is recreated and onCreate builds the margins again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		try
		{
			super.onConfigurationChanged(newConfig);
			// Reuses the container's existing params and sets them back afterwards so the new
			// margins take effect; any exception in this block is caught and ignored, leaving the
			// current layout.
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) itemContainer
					.getLayoutParams();
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				linearParams.setMargins(
						plugin.getUiTool().dpToPx(33.333332f),
						plugin.getUiTool().dpToPx(10f),
						plugin.getUiTool().dpToPx(33.333332f), 0);
				showLanscape();
			} else
			{
				if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					linearParams.setMargins(
							plugin.getUiTool().dpToPx(10f),
							plugin.getUiTool().dpToPx(10f),
							plugin.getUiTool().dpToPx(10f), 0);
					showPortrait();
				}
			}
			itemContainer.setLayoutParams(linearParams);
		} catch (Exception e)
		{
		}

	}

	/**
	 * Checks the dialogs in a fixed order and passes 0 only to the first one that is showing;
	 * showLanscape uses the same order with 1.
	 */
	private void showPortrait()
	{
		if (singleEditDialog != null && singleEditDialog.isShowing())
		{
			singleEditDialog.updateMargins(0);
		} else
		{
			if (setPwdDialog != null && setPwdDialog.isShowing())
			{
				setPwdDialog.setContentMargin(0);
			} else if (safeQuestionDialog != null && safeQuestionDialog.isShowing())
			{
				safeQuestionDialog.setContainerMargins(0);
			} else if (bindPhoneDialog != null && bindPhoneDialog.isShowing())
			{
				bindPhoneDialog.setContentMargins(0);
			}
		}
	}

	private void showLanscape()
	{
		if (singleEditDialog != null && singleEditDialog.isShowing())
		{
			singleEditDialog.updateMargins(1);
		} else
		{
			if (setPwdDialog != null && setPwdDialog.isShowing())
			{
				setPwdDialog.setContentMargin(1);
			} else if (safeQuestionDialog != null && safeQuestionDialog.isShowing())
			{
				safeQuestionDialog.setContainerMargins(1);
			} else if (bindPhoneDialog != null && bindPhoneDialog.isShowing())
			{
				bindPhoneDialog.setContentMargins(1);
			}
		}
	}

	/**
	 * Runs again each time focus returns, for example after a dialog closes, so edits made there
	 * show up here; getExtendValue("NICK_NAME") must hold a String or the cast throws.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		System.err.println("windows change=" + hasFocus);
		if (hasFocus)
		{
			nickNameView.setNickName((String) plugin.getExtendValue("NICK_NAME"));
			nickNameView.updateSafeLevel();
			// When no activated mobile is present, phoneView keeps whatever text it already had
			// rather than being cleared.
			if (plugin.getPrivacyInfo() != null && plugin.getPrivacyInfo().is_mobile_activate
					&& !TextUtils.isEmpty(plugin.getPrivacyInfo().mobile))
			{
				String subString = plugin.getPrivacyInfo().mobile.substring(3,
						7);
				String mobileString = plugin.getPrivacyInfo().mobile.replace(
						subString, "****");
				this.phoneView.setText(mobileString);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

}
