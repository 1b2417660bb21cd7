/*
 * Builds a card payment dialog entirely in code: card number and password fields, a pay button, a
 * back icon and a tip text, with strings and drawables loaded through ResourceManager.
 * createDialog is the entry point. It creates an instance, stores the callback, assembles the view
 * tree and wraps it in a Dialog through showFixedSizeDialog and buildDialog. The two input fields
 * and the dialog are static, so every instance and listener shares the ones built most recently.
 * PayClickListener hands the field texts to the callback, CloseClickListener dismisses the dialog
 * and clears the static reference, and DismissListener reports each dismissal to the callback.
 */
package com.ixlavik.android.yeepay;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.text.util.Linkify;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.lib.internal.ResourceManager;
import com.ixlavik.lib.utils.UiUtils;

public final class CardPayDialog {
	/**
	 * Caller-side hooks. onPay receives the raw text of both fields with no checks, and
	 * onDismissed fires for any dismissal, including the back icon, through DismissListener.
	 */
	public static abstract interface CardPayCallback {
		public abstract void onPay(String cardNumber, String password);

		public abstract void onDismissed();
	}
	/**
	 * Static, so shared by every CardPayDialog. Each build replaces it, and PayClickListener and
	 * clearInputs act on whichever field was created last.
	 */
	static EditText cardNumberField;
	/**
	 * Set by buildDialog on each build and set to null by CloseClickListener. It is shared across
	 * instances like the fields.
	 */
	static Dialog dialog = null;
	static EditText cardPasswordField;

	private Activity activity = null;
	private ResourceManager resources = null;
	/**
	 * Package-visible so the listener classes can read it. It may be null, which those listeners
	 * check before calling it.
	 */
	CardPayCallback listener = null;

	/**
	 * Private, so instances come only from createDialog. The string and drawable paths are
	 * registered and committed here, before any getString or getDrawable lookup made while
	 * building the views.
	 */
	private CardPayDialog(Activity activity) {
		this.activity = activity;
		this.resources = new ResourceManager(this.activity);
		this.resources.addStringPath("ixlavik/resouce", "string", "values.xml");
		this.resources.addDrawablePath("ixlavik/resouce", "drawable");
		this.resources.commit();
	}

	/**
	 * The callback is stored before the view tree is built, so every click listener created below
	 * sees it. The returned Dialog is created but not shown; the caller must call show().
	 */
	public static Dialog createDialog(Activity activity, CardPayCallback cardPayCallback) {
		CardPayDialog dlg = new CardPayDialog(activity);
		dlg.listener = cardPayCallback;
		LinearLayout l = new LinearLayout(dlg.activity);
		// -1 is MATCH_PARENT, and orientation 1 is vertical, so the title bar stacks above the
		// content panel.
		l.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		l.setOrientation(1);
		String title = dlg.resources.getString("card_pay_title");

		RelativeLayout titleBar = new RelativeLayout(dlg.activity);
		// The title bar has 15dp of horizontal padding and a fixed height of 45dp, which is set a
		// few lines below.
		titleBar.setPadding(UiUtils.dipToPx(dlg.activity, 15.0F), 0, UiUtils.dipToPx(dlg.activity, 15.0F), 0);
		ImageView backIcon = new ImageView(dlg.activity);
		// A state drawable, so the icon switches to the pressed image while touched.
		backIcon.setImageDrawable(dlg.createStateDrawable("icon_back.png","icon_back_press.png"));

		TextView status = new TextView(dlg.activity);
		status.setText(title);
		// Unit 2 is scaled pixels, so the text size follows the user's font scale setting.
		status.setTextSize(2, 16.0F);
		status.setTextColor(Color.parseColor("#333333"));

		titleBar.setLayoutParams(new ViewGroup.LayoutParams(-1, UiUtils.dipToPx(dlg.activity, 45.0F)));

		RelativeLayout.LayoutParams leftMargin = new RelativeLayout.LayoutParams(UiUtils.dipToPx(dlg.activity,30), UiUtils.dipToPx(dlg.activity,30));

		// Rules 9 and 12 align the 30dp icon to the parent's left and bottom edges. The 10dp
		// bottom margin lifts it off the bottom of the bar.
		leftMargin.addRule(9);
		leftMargin.addRule(12);
		leftMargin.setMargins(0, 0, 0, UiUtils.dipToPx(dlg.activity, 10.0F));
		titleBar.addView(backIcon, leftMargin);
		RelativeLayout.LayoutParams title_layout_style = new RelativeLayout.LayoutParams(-2, -2);

		// Rule 14 centres the title horizontally and rule 12 pins it to the bottom. Its 14dp
		// bottom margin sets its height against the icon's 10dp margin.
		title_layout_style.addRule(14);
		title_layout_style.addRule(12);
		title_layout_style.setMargins(0, 0, 0, UiUtils.dipToPx(dlg.activity, 14.0F));
		titleBar.addView(status, title_layout_style);
		backIcon.setOnClickListener(new CloseClickListener(dlg));
		l.addView(titleBar);

		LinearLayout cardnumberLayout = new LinearLayout(dlg.activity);
		TextView cardnumberLabel = new TextView(dlg.activity);
		// The two leading spaces give a gap between the label and the field, since neither view
		// has side margins.
		cardnumberLabel.setText("  " + dlg.resources.getString("card_pay_cardnumber"));
		cardnumberLabel.setTextColor(Color.parseColor("#919191"));
		cardnumberLabel.setTextSize(2, 12.0F);

		cardNumberField = new EditText(dlg.activity);
		// 268435456 is IME_FLAG_NO_EXTRACT_UI, which keeps the keyboard from opening its
		// full-screen editor, most noticeably in landscape.
		cardNumberField.setImeOptions(268435456);
		// Colour 0 is fully transparent, so the row boundaries come only from the divider views.
		cardNumberField.setBackgroundColor(0);
		cardNumberField.setLayoutParams(new ViewGroup.LayoutParams(-1, UiUtils.dipToPx(dlg.activity, 30.0F)));
		cardNumberField.setPadding(0, 0, 0, 0);

		cardNumberField.setTextSize(2, 12.0F);
		cardNumberField.setSingleLine(true);

		cardnumberLayout.addView(cardnumberLabel);
		cardnumberLayout.addView(cardNumberField);
		cardnumberLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, UiUtils.dipToPx(dlg.activity, 30.0F)));
		LinearLayout cardpwdLayout = new LinearLayout(dlg.activity);
		TextView cardpwdLabel = new TextView(dlg.activity);
		cardpwdLabel.setText("  " + dlg.resources.getString("card_pay_cardpasswd"));
		cardpwdLabel.setTextColor(Color.parseColor("#919191"));
		cardpwdLabel.setTextSize(2, 12.0F);


		cardPasswordField = new EditText(dlg.activity);
		cardPasswordField.setPadding(0,0,0,0);
		cardPasswordField.setTextSize(2, 12.0F);
		cardPasswordField.setBackgroundColor(0);
		cardPasswordField.setLayoutParams(new ViewGroup.LayoutParams(-1, UiUtils.dipToPx(dlg.activity, 30.0F)));

		cardPasswordField.setImeOptions(268435456);
		cardPasswordField.setSingleLine(true);
		// The password variation masks the typed characters; the card number field keeps plain
		// text input.
		cardPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		cardpwdLayout.addView(cardpwdLabel);
		cardpwdLayout.addView(cardPasswordField);
		cardpwdLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, UiUtils.dipToPx(dlg.activity, 30.0F)));
		
		Button paybtn = new Button(dlg.activity);
		// Gravity 17 centres the label inside the button.
		paybtn.setGravity(17);
		paybtn.setText(dlg.resources.getString("card_pay_paynow"));
		paybtn.setTextSize(2, 16.0F);
		paybtn.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout.LayoutParams v_style = new LinearLayout.LayoutParams(UiUtils.dipToPx(dlg.activity,210), UiUtils.dipToPx(dlg.activity,37));
		
		// Gravity 1 centres the fixed 210 by 37 dp button horizontally within the vertical panel.
		v_style.gravity = 1;
		v_style.topMargin = UiUtils.dipToPx(dlg.activity, 5.0F);
		paybtn.setLayoutParams(v_style);
		paybtn.setBackgroundDrawable(dlg.createStateDrawable("btn_green.9.png", "btn_green_press.9.png"));

		LinearLayout contentView = new LinearLayout(dlg.activity);
		// The order of addView calls sets the top-to-bottom order: number row, divider, password
		// row, divider, button, then the tip.
		contentView.setBackgroundDrawable(UiUtils.createPanelBackground());
		contentView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		contentView.setOrientation(1);
		contentView.addView(cardnumberLayout);
		contentView.addView(dlg.createDivider());
		contentView.addView(cardpwdLayout);
		contentView.addView(dlg.createDivider());
		contentView.addView(paybtn);
		TextView tipTextView = new TextView(dlg.activity);
		// Gravity 3 left-aligns the tip text.
		tipTextView.setGravity(3);
		tipTextView.setTextSize(2, 10.0F);

		String tipString = dlg.resources.getString("cardpay_tip");
		tipTextView.setTextColor(Color.parseColor("#919191"));
		tipTextView.setText(tipString);

		LinearLayout.LayoutParams style = new LinearLayout.LayoutParams(-1, -1);
		tipTextView.setLayoutParams(style);
		// Mask 4 is PHONE_NUMBERS, so any phone number in the tip string becomes tappable.
		Linkify.addLinks(tipTextView, 4);
		boolean landscape = dlg.activity.getResources().getConfiguration().orientation == 2;
		int margin = landscape ? UiUtils.dipToPx(dlg.activity, 26.0F) : UiUtils.dipToPx(dlg.activity, 15.0F);
		// style is already attached to the tip view. Changing it here, before the first layout
		// pass, still applies the 10dp top margin.
		style.setMargins(0, UiUtils.dipToPx(dlg.activity, 10.0F), 0, 0);
		contentView.addView(tipTextView);
		// The panel has 15dp of padding on the left, top and right, and none at the bottom.
		contentView.setPadding(UiUtils.dipToPx(dlg.activity, 15.0F), UiUtils.dipToPx(dlg.activity, 15.0F), UiUtils.dipToPx(dlg.activity, 15.0F), 0);
		paybtn.setOnClickListener(new PayClickListener(dlg));
		l.addView(contentView);
		// A nine-patch image, so the background stretches to the 320 by 205 dp window.
		l.setBackgroundDrawable(dlg.resources.getDrawable("centerdialog_bg.9.png"));
		if (dlg.activity.getResources().getConfiguration().orientation == 2) {
			return dlg.showFixedSizeDialog(activity, l, 320, 205);
		}
		return dlg.showFixedSizeDialog(activity, l, 320, 205);
	}

	/**
	 * Builds the Dialog, then sets the window to 320 by 205 dp, each converted to pixels for this
	 * activity. The dialog is returned unshown.
	 */
	private Dialog showFixedSizeDialog(Activity activity, View contentView, int width, int height) {
		buildDialog(activity, contentView);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.height = UiUtils.dipToPx(this.activity, 205.0F);
		attributes.width = UiUtils.dipToPx(this.activity, 320.0F);
		// Flag 2 is FLAG_DIM_BEHIND, which darkens the activity behind the dialog.
		dialog.getWindow().addFlags(2);
		// setAttributes pushes the edited params back to the window. Only then do the new size and
		// flag take effect.
		dialog.getWindow().setAttributes(attributes);
		return dialog;
	}

	/**
	 * Builds the same view tree as createDialog, using this instance's activity and resources, and
	 * returns the root view without putting it in a window. Like createDialog, it replaces the
	 * static input fields.
	 */
	private View createCardPayView() {
		LinearLayout l = new LinearLayout(this.activity);
		l.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		l.setOrientation(1);
		String title = this.resources.getString("card_pay_title");

		RelativeLayout titleBar = new RelativeLayout(this.activity);
		titleBar.setPadding(UiUtils.dipToPx(this.activity, 15.0F), 0, UiUtils.dipToPx(this.activity, 15.0F), 0);
		ImageView backIcon = new ImageView(this.activity);
		backIcon.setImageDrawable(createStateDrawable("icon_back.png","icon_back_press.png"));

		TextView status = new TextView(this.activity);
		status.setText(title);
		status.setTextSize(2, 16.0F);
		status.setTextColor(Color.parseColor("#333333"));

		titleBar.setLayoutParams(new ViewGroup.LayoutParams(-1, UiUtils.dipToPx(this.activity, 45.0F)));

		RelativeLayout.LayoutParams leftMargin = new RelativeLayout.LayoutParams(UiUtils.dipToPx(this.activity,30), UiUtils.dipToPx(this.activity,30));

		leftMargin.addRule(9);
		leftMargin.addRule(12);
		leftMargin.setMargins(0, 0, 0, UiUtils.dipToPx(this.activity, 10.0F));
		titleBar.addView(backIcon, leftMargin);
		RelativeLayout.LayoutParams title_layout_style = new RelativeLayout.LayoutParams(-2, -2);

		title_layout_style.addRule(14);
		title_layout_style.addRule(12);
		title_layout_style.setMargins(0, 0, 0, UiUtils.dipToPx(this.activity, 14.0F));
		titleBar.addView(status, title_layout_style);
		backIcon.setOnClickListener(new CloseClickListener(this));
		l.addView(titleBar);

		LinearLayout cardnumberLayout = new LinearLayout(this.activity);
		TextView cardnumberLabel = new TextView(this.activity);
		cardnumberLabel.setText("  " + this.resources.getString("card_pay_cardnumber"));
		cardnumberLabel.setTextColor(Color.parseColor("#919191"));
		cardnumberLabel.setTextSize(2, 12.0F);

		cardNumberField = new EditText(this.activity);
		cardNumberField.setImeOptions(268435456);
		cardNumberField.setBackgroundColor(0);
		cardNumberField.setLayoutParams(new ViewGroup.LayoutParams(-1, UiUtils.dipToPx(this.activity, 30.0F)));
		cardNumberField.setPadding(0, 0, 0, 0);

		cardNumberField.setTextSize(2, 12.0F);
		cardNumberField.setSingleLine(true);

		cardnumberLayout.addView(cardnumberLabel);
		cardnumberLayout.addView(cardNumberField);
		cardnumberLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, UiUtils.dipToPx(this.activity, 30.0F)));
		LinearLayout cardpwdLayout = new LinearLayout(this.activity);
		TextView cardpwdLabel = new TextView(this.activity);
		cardpwdLabel.setText("  " + this.resources.getString("card_pay_cardpasswd"));
		cardpwdLabel.setTextColor(Color.parseColor("#919191"));
		cardpwdLabel.setTextSize(2, 12.0F);

		cardPasswordField = new EditText(this.activity);
		cardPasswordField.setPadding(0,0,0,0);
		cardPasswordField.setTextSize(2, 12.0F);
		cardPasswordField.setBackgroundColor(0);
		cardPasswordField.setLayoutParams(new ViewGroup.LayoutParams(-1, UiUtils.dipToPx(this.activity, 30.0F)));

		cardPasswordField.setImeOptions(268435456);
		cardPasswordField.setSingleLine(true);
		cardpwdLayout.addView(cardpwdLabel);
		cardpwdLayout.addView(cardPasswordField);
		cardpwdLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, UiUtils.dipToPx(this.activity, 30.0F)));
		
		Button paybtn = new Button(this.activity);
		paybtn.setGravity(17);
		paybtn.setText(this.resources.getString("card_pay_paynow"));
		paybtn.setTextSize(2, 16.0F);
		paybtn.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout.LayoutParams v_style = new LinearLayout.LayoutParams(UiUtils.dipToPx(this.activity,210), UiUtils.dipToPx(this.activity,37));
		
		v_style.gravity = 1;
		v_style.topMargin = UiUtils.dipToPx(this.activity, 5.0F);
		paybtn.setLayoutParams(v_style);
		paybtn.setBackgroundDrawable(createStateDrawable("btn_green.9.png", "btn_green_press.9.png"));

		LinearLayout contentView = new LinearLayout(this.activity);
		contentView.setBackgroundDrawable(UiUtils.createPanelBackground());
		contentView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		contentView.setOrientation(1);
		contentView.addView(cardnumberLayout);
		contentView.addView(createDivider());
		contentView.addView(cardpwdLayout);
		contentView.addView(createDivider());
		contentView.addView(paybtn);
		TextView tipTextView = new TextView(this.activity);
		tipTextView.setGravity(3);
		tipTextView.setTextSize(2, 10.0F);

		String tipString = this.resources.getString("cardpay_tip");
		tipTextView.setTextColor(Color.parseColor("#919191"));
		tipTextView.setText(tipString);

		LinearLayout.LayoutParams style = new LinearLayout.LayoutParams(-1, -1);
		tipTextView.setLayoutParams(style);
		Linkify.addLinks(tipTextView, 4);
		boolean landscape = this.activity.getResources().getConfiguration().orientation == 2;
		int margin = landscape ? UiUtils.dipToPx(this.activity, 26.0F) : UiUtils.dipToPx(this.activity, 15.0F);
		style.setMargins(0, UiUtils.dipToPx(this.activity, 10.0F), 0, 0);
		contentView.addView(tipTextView);
		contentView.setPadding(UiUtils.dipToPx(this.activity, 15.0F), UiUtils.dipToPx(this.activity, 15.0F), UiUtils.dipToPx(this.activity, 15.0F), 0);
		paybtn.setOnClickListener(new PayClickListener(this));
		l.addView(contentView);
		l.setBackgroundDrawable(this.resources.getDrawable("centerdialog_bg.9.png"));

		return l;
	}

	/**
	 * Returns only the 45dp title bar: a centred title and a back icon whose click dismisses the
	 * shared dialog.
	 */
	private View createTitleBar(String title) {
		RelativeLayout titleBar = new RelativeLayout(this.activity);
		titleBar.setPadding(UiUtils.dipToPx(this.activity, 15.0F), 0, UiUtils.dipToPx(this.activity, 15.0F), 0);
		ImageView backIcon = new ImageView(this.activity);
		backIcon.setImageDrawable(createStateDrawable("icon_back.png","icon_back_press.png"));

		TextView status = new TextView(this.activity);
		status.setText(title);
		status.setTextSize(2, 16.0F);
		status.setTextColor(Color.parseColor("#333333"));

		titleBar.setLayoutParams(new ViewGroup.LayoutParams(-1, UiUtils.dipToPx(this.activity, 45.0F)));

		RelativeLayout.LayoutParams leftMargin = new RelativeLayout.LayoutParams(UiUtils.dipToPx(this.activity,30), UiUtils.dipToPx(this.activity,30));

		leftMargin.addRule(9);
		leftMargin.addRule(12);
		leftMargin.setMargins(0, 0, 0, UiUtils.dipToPx(this.activity, 10.0F));
		titleBar.addView(backIcon, leftMargin);
		RelativeLayout.LayoutParams title_layout_style = new RelativeLayout.LayoutParams(-2, -2);

		title_layout_style.addRule(14);
		title_layout_style.addRule(12);
		title_layout_style.setMargins(0, 0, 0, UiUtils.dipToPx(this.activity, 14.0F));
		titleBar.addView(status, title_layout_style);
		backIcon.setOnClickListener(new CloseClickListener(this));

		return titleBar;
	}

	/**
	 * Returns a 1dp-high line with the top_line image as its background. The side insets are 24dp
	 * in landscape and 12dp otherwise.
	 */
	private View createDivider() {
		View view = new View(this.activity);
		LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(-1, UiUtils.dipToPx(this.activity, 1.0F));
		boolean landscape = this.activity.getResources().getConfiguration().orientation == 2;
		int leftMargin = landscape ? UiUtils.dipToPx(this.activity, 24.0F) : UiUtils.dipToPx(this.activity, 12.0F);
		margin.setMargins(leftMargin, 0, leftMargin, 0);
		view.setLayoutParams(margin);
		view.setBackgroundDrawable(this.resources.getDrawable("top_line.9.png"));
		return view;
	}

	/**
	 * Builds a background that shows statePressed while the view is pressed and enabled, and
	 * stateNormal in every other state.
	 */
	private StateListDrawable createStateDrawable(String stateNormal, String statePressed) {
		StateListDrawable bg = new StateListDrawable();
		Drawable unPress = this.resources.getDrawable(stateNormal);
		Drawable press = this.resources.getDrawable(statePressed);
		// 16842919 and 16842910 are the pressed and enabled state attributes. StateListDrawable
		// uses the first matching entry, so the pressed set must come first.
		bg.addState(new int[] { 16842919, 16842910 }, press);
		bg.addState(new int[] { 16842910 }, unPress);
		// The empty state set matches anything, including a disabled view, so it must stay last.
		bg.addState(new int[0], unPress);

		return bg;
	}

	/**
	 * Converts a dp value to pixels for this activity through UiUtils.
	 */
	private int toPixels(float unit) {
		return UiUtils.dipToPx(this.activity, unit);
	}

	/**
	 * Returns the content panel alone (both input rows, the dividers, the pay button and the tip),
	 * without the title bar. It replaces the static input fields.
	 */
	private View createFormView() {
		LinearLayout cardnumberLayout = new LinearLayout(this.activity);
		TextView cardnumberLabel = new TextView(this.activity);
		cardnumberLabel.setText("  " + this.resources.getString("card_pay_cardnumber"));
		cardnumberLabel.setTextColor(Color.parseColor("#919191"));
		cardnumberLabel.setTextSize(2, 12.0F);

		cardNumberField = new EditText(this.activity);
		cardNumberField.setImeOptions(268435456);
		cardNumberField.setBackgroundColor(0);
		cardNumberField.setLayoutParams(new ViewGroup.LayoutParams(-1, UiUtils.dipToPx(this.activity, 30.0F)));
		cardNumberField.setPadding(0, 0, 0, 0);
		cardNumberField.setTextSize(2, 12.0F);
		cardNumberField.setSingleLine(true);

		cardnumberLayout.addView(cardnumberLabel);
		cardnumberLayout.addView(cardNumberField);
		
		cardnumberLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, UiUtils.dipToPx(this.activity, 30.0F)));
		LinearLayout cardpwdLayout = new LinearLayout(this.activity);
		TextView cardpwdLabel = new TextView(this.activity);
		cardpwdLabel.setText("  " + this.resources.getString("card_pay_cardpasswd"));
		cardpwdLabel.setTextColor(Color.parseColor("#919191"));
		cardpwdLabel.setTextSize(2, 12.0F);

		cardPasswordField = new EditText(this.activity);
		cardPasswordField.setPadding(0,0,0,0);
		cardPasswordField.setTextSize(2, 12.0F);
		cardPasswordField.setBackgroundColor(0);
		cardPasswordField.setLayoutParams(new ViewGroup.LayoutParams(-1, UiUtils.dipToPx(this.activity, 30.0F)));

		cardPasswordField.setImeOptions(268435456);
		cardPasswordField.setSingleLine(true);
		cardpwdLayout.addView(cardpwdLabel);
		cardpwdLayout.addView(cardPasswordField);
		cardpwdLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, UiUtils.dipToPx(this.activity, 30.0F)));

		Button paybtn = new Button(this.activity);
		paybtn.setGravity(17);
		paybtn.setText(this.resources.getString("card_pay_paynow"));
		paybtn.setTextSize(2, 16.0F);
		paybtn.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout.LayoutParams v_style = new LinearLayout.LayoutParams(UiUtils.dipToPx(this.activity,210), UiUtils.dipToPx(this.activity,37));
		v_style.gravity = 1;
		v_style.topMargin = UiUtils.dipToPx(this.activity, 5.0F);
		paybtn.setLayoutParams(v_style);
		paybtn.setBackgroundDrawable(createStateDrawable("btn_green.9.png", "btn_green_press.9.png"));

		LinearLayout contentView = new LinearLayout(this.activity);
		contentView.setBackgroundDrawable(UiUtils.createPanelBackground());
		contentView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		contentView.setOrientation(1);
		contentView.addView(cardnumberLayout);
		contentView.addView(createDivider());
		contentView.addView(cardpwdLayout);
		contentView.addView(createDivider());
		contentView.addView(paybtn);
		TextView tipTextView = new TextView(this.activity);
		tipTextView.setGravity(3);
		tipTextView.setTextSize(2, 10.0F);

		String tipString = this.resources.getString("cardpay_tip");
		tipTextView.setTextColor(Color.parseColor("#919191"));
		tipTextView.setText(tipString);

		LinearLayout.LayoutParams style = new LinearLayout.LayoutParams(-1, -1);
		tipTextView.setLayoutParams(style);
		Linkify.addLinks(tipTextView, 4);
		boolean landscape = this.activity.getResources().getConfiguration().orientation == 2;
		int margin = landscape ? UiUtils.dipToPx(this.activity, 26.0F) : UiUtils.dipToPx(this.activity, 15.0F);

		style.setMargins(0, UiUtils.dipToPx(this.activity, 10.0F), 0, 0);
		contentView.addView(tipTextView);
		contentView.setPadding(UiUtils.dipToPx(this.activity, 15.0F), UiUtils.dipToPx(this.activity, 15.0F), UiUtils.dipToPx(this.activity, 15.0F), 0);
		paybtn.setOnClickListener(new PayClickListener(this));
		return contentView;
	}

	/**
	 * Returns a standalone left-aligned tip view with tappable phone numbers and a 10dp top margin
	 * on its layout params.
	 */
	private View createTipView() {
		TextView tipTextView = new TextView(this.activity);
		tipTextView.setGravity(3);
		tipTextView.setTextSize(2, 10.0F);

		String tipString = this.resources.getString("cardpay_tip");
		tipTextView.setTextColor(Color.parseColor("#919191"));
		tipTextView.setText(tipString);

		LinearLayout.LayoutParams style = new LinearLayout.LayoutParams(-1, -1);
		tipTextView.setLayoutParams(style);
		Linkify.addLinks(tipTextView, 4);
		boolean landscape = this.activity.getResources().getConfiguration().orientation == 2;
		int margin = landscape ? UiUtils.dipToPx(this.activity, 26.0F) : UiUtils.dipToPx(this.activity, 15.0F);

		style.setMargins(0, UiUtils.dipToPx(this.activity, 10.0F), 0, 0);

		return tipTextView;
	}

	/**
	 * Empties both shared fields. The null checks cover the case where no dialog has been built
	 * yet.
	 */
	private static void clearInputs() {

		if(cardPasswordField!=null){
			cardPasswordField.setText("");
		}
		if(cardNumberField!=null){
			cardNumberField.setText("");
		}

	}

	/**
	 * Sizes the window as a fraction of the display. For example, a 1080 by 1920 display with
	 * scales 0.8 and 0.5 gives 864 by 960 px; the int cast truncates any fraction.
	 */
	private Dialog showSizedDialog(Activity activity, View contentView,
			float widthScale, float heightScale) {
		buildDialog(activity, contentView);

		WindowManager.LayoutParams attributes = dialog.getWindow()
				.getAttributes();
		Display display = activity.getWindowManager().getDefaultDisplay();
		attributes.height = ((int) (display.getHeight() * heightScale));
		attributes.width = ((int) (display.getWidth() * widthScale));
		// Dims the activity behind the dialog to 80 percent once FLAG_DIM_BEHIND is added below.
		attributes.dimAmount = 0.8F;

		dialog.getWindow().addFlags(2);
		dialog.getWindow().setAttributes(attributes);

		return dialog;
	}
	
	/**
	 * Creates the Dialog around contentView and stores it in the static dialog field, replacing
	 * any earlier one.
	 */
	private void buildDialog(final Activity activity, View contentView) {
		
		dialog = new Dialog(activity);
		// A translucent black window background shows around the nine-patch panel.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#57000000")));

		// Feature 1 is FEATURE_NO_TITLE. It must be requested before setContentView, because
		// Android rejects feature requests once content has been added.
		dialog.requestWindowFeature(1);
		dialog.getWindow().setContentView(contentView);

		// Each dismissal, by any route, is forwarded to the callback through DismissListener.
		dialog.setOnDismissListener(new DismissListener(this));
	}

	/**
	 * Orientation 2 is landscape and 1 is portrait; any other value, such as undefined, counts as
	 * not landscape.
	 */
	private boolean isLandscape() {
		switch (this.activity.getResources().getConfiguration().orientation) {
		case 2:
			return true;
		case 1:
			return false;
		}
		return false;
	}
}
