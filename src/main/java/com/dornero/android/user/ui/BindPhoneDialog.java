/*
 * Builds a full-screen translucent dialog, entirely in code, that lets the user bind a phone
 * number to the account and sends the related requests through ApiClient. The constructor lays out
 * a centered body with a title bar, an account bar and a scrolling area. The scrolling area's
 * inner layout, held in contentContainer, is cleared and refilled by one of three screens: phone
 * entry, code and password entry, or bound status. PrivacyInfo from the plugin decides which
 * screen appears first. The code screen reads the phone field that the phone entry screen creates,
 * so the phone entry screen must be built first. Clicks, replies and timed messages go to
 * AccessCodeClickListener, CountdownHandler, VerifyCodeCallback and BindPhoneCallback, each
 * constructed with this dialog.
 */
package com.dornero.android.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.widget.TopBar;
import com.dornero.android.user.bean.PrivacyInfo;
import com.dornero.android.user.helper.DialogViewHelper;
import com.dornero.android.user.widget.ClearableEditText;
import com.dornero.android.user.widget.DialogSize;
import com.dornero.android.user.impl.UserPlugin;

import java.util.HashMap;

public final class BindPhoneDialog extends Dialog {
	String tag = "SettingPhoneDialog";
	// 默认对话框字体大小
	private final float textSizeSp = 15;

	Activity activity;
	UserPlugin plugin;
	DialogViewHelper uiTool;
	/**
	 * Set from the phone input on each ActionClickListener click, then read by checkPhoneNotEmpty,
	 * so the check always sees the value from the latest tap.
	 */
	String phoneNumber;
	// 输入框
	ClearableEditText phoneInput;
	/**
	 * Assigned only when showCodeInputView runs, so both fields stay null until the code screen
	 * has been built at least once.
	 */
	ClearableEditText codeInput;
	ClearableEditText passwordInput;
	// 重试按钮
	Button resendButton;
	
	//============ 布局构建 =================
	//主界面
	RelativeLayout contentContainer;
	//绑定号码
	private static final int BIND_LAYOUT_ID = 10124;
	/**
	 * RelativeLayout rules such as BELOW and RIGHT_OF look up siblings by these ids, so each id
	 * only needs to be unique among the children of one parent.
	 */
	private static final int DOTTED_LINE_ID = 10125;
	private static final int CODE_ROW_ID = 10126;
	private static final int SAFE_PHOTO_ID = 10127;
	private static final int SAFE_LEVEL_ID = 10128;
	
	// 事件定义
	public static final int ACTION_SEND_CODE = 0x8000; // 发送验证码
	/**
	 * Also sent as the first empty message to handler when the code screen is built, right after
	 * resendButton exists.
	 */
	public static final int ACTION_RESEND_CODE = 0x8001; // 验证码重试
	/**
	 * Set as msg.what by sendDelayedMessage; the real action travels in arg1.
	 */
	public static final int MSG_SEND_CODE_DELAYED = 0x8002;// 延时消息
	/**
	 * This value and ACTION_CONFIRM_BIND are also set as view ids on the change-number and confirm
	 * buttons, both of which use the shared clickListener.
	 */
	public static final int ACTION_CHANGE_PHONE = 0x8003; // 更改手机号
	public static final int ACTION_CONFIRM_BIND = 0x8004; // 确定绑定

	// 标题栏
	private static final int TITLE_BAR_ID = 10010;
	// 账号信息栏
	private static final int ACCOUNT_BAR_ID = 10011;

	private static final int CONTENT_LAYOUT_ID = 10100;
	private static final int PHONE_ROW_ID = 10105;
	private static final int PHONE_LABEL_ID = 10106;
	private static final int GET_CODE_BUTTON_ID = 10107;
	private static final int RESEND_BUTTON_ID = 10108;
	private static final int CODE_LABEL_ID = 10109;
	private static final int PASSWORD_ROW_ID = 10111;
	private static final int PASSWORD_LABEL_ID = 10112;
	private static final int SAFE_INFO_LAYOUT_ID = 10113;
	private static final int SAFE_ICON_ID = 10118;
	private static final int SAFE_TITLE_ID = 10119;
	private static final int SAFE_ROW_ID = 10120;
	private static final int DIVIDER_ID = 10121;
	private static final int BIND_TEXT_ID = 10122;
	private static final int BIND_NUMBER_ID = 10123;

	/**
	 * A single instance is shared by the title bar's back icon, the change-number button and the
	 * confirm button.
	 */
	View.OnClickListener clickListener = new AccessCodeClickListener(this);
	/**
	 * Public so that code outside the dialog can post to it; showCodeInputView and
	 * sendDelayedMessage both post here.
	 */
	public Handler handler = new CountdownHandler(this);
	
	public BindPhoneDialog(Activity activity, UserPlugin plugin) {
		// The translucent fullscreen theme removes the window frame, so the transparent root below
		// fills the screen and only dialogBody is visible.
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.activity = activity;
		this.plugin = plugin;
		this.uiTool = plugin.getUiTool();
		// Cancelable, so the back key dismisses the dialog through the default onBackPressed.
		this.setCancelable(true);

		RelativeLayout root = new RelativeLayout(this.activity);
		root.setBackgroundColor(Color.TRANSPARENT);
		// The root matches the whole window so that CENTER_IN_PARENT on dialogBody centers it on
		// screen.
		this.setContentView(root, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// 对话框显示大小
		DialogSize dialogSize = new DialogSize(activity);

		// 主体容器
		RelativeLayout dialogBody = new RelativeLayout(this.activity);
		dialogBody.setBackgroundDrawable(plugin.getDrawable("dgc_window_bg.9.png"));
		// Orientation is checked once, at construction, to pick the landscape or portrait size;
		// rotating later does not resize the body.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DeviceInfo.isLandscape(activity) ? dialogSize.landscapeWidth : dialogSize.portraitWidth,
				DeviceInfo.isLandscape(activity) ? dialogSize.landscapeHeight : dialogSize.portraitHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.addView(dialogBody, params);

		// Must run after dialogBody has its background and params, because the child rules below
		// resolve against this body.
		initLayout(dialogBody);
	}
	
	private void initLayout(RelativeLayout dialogBody) {
		// The order fixes drawing order: the account bar has a negative top margin and overlaps
		// the title bar, so it must be added after it to be drawn on top.
		addTitleBar(dialogBody);
		addAccountBar(dialogBody);
		addContentScroll(dialogBody);
	}

	private void addTitleBar(RelativeLayout dialogBody) {
		TopBar topBar = new TopBar(activity, plugin);
		topBar.setId(TITLE_BAR_ID);
		topBar.setTitle(plugin.getResourceManager().getString("title_set_phone"));
		topBar.setLeftIcon(DrawableUtil.createSelector(
				plugin.getDrawable("dgc_image_back_normal.png"),
				plugin.getDrawable("dgc_image_back_press.png")));
		topBar.setLeftClickListener(clickListener);
		// The argument is a visibility value; GONE removes the right button from layout entirely
		// rather than just hiding it.
		topBar.hideRightButton(View.GONE);// 隐藏右侧按钮
		dialogBody.addView(topBar);
	}

	private void addAccountBar(RelativeLayout dialogBody) {
		RelativeLayout accountBar = new AccountLabelLayout(activity);
		
		accountBar.setId(ACCOUNT_BAR_ID);
		accountBar.setBackgroundDrawable(plugin.getDrawable("dgc_bar_account_info.png"));
		RelativeLayout.LayoutParams accountBarParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, uiTool.dipToPx(52));
		accountBarParam.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
		// A -8dp top margin pulls the 52dp bar up over the title bar's bottom edge, and the 3dp
		// side margins inset it from the window background.
		accountBarParam.topMargin = -uiTool.dipToPx(8);
		accountBarParam.leftMargin = uiTool.dipToPx(3);
		accountBarParam.rightMargin = uiTool.dipToPx(3);
		dialogBody.addView(accountBar, accountBarParam);
	}
	
	private void addContentScroll(RelativeLayout dialogBody) {
		// 主要内容的ScrollView 在账号信息栏的下面
		ScrollView scrollView = new ScrollView(activity);
		// fillViewport stretches contentLayout to the full scroll height even when content is
		// short; the confirm button on the code screen relies on this to sit at the bottom.
		scrollView.setFillViewport(true);
		scrollView.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams scrollViewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		scrollViewParam.addRule(RelativeLayout.BELOW, ACCOUNT_BAR_ID);
		scrollViewParam.bottomMargin = uiTool.dipToPx(10);
		dialogBody.addView(scrollView, scrollViewParam);

		// 主要内容定义
		RelativeLayout contentLayout = new RelativeLayout(activity);
		contentLayout.setId(CONTENT_LAYOUT_ID);
		// Stored before any screen is chosen, because showUnboundView, showCodeInputView,
		// showBoundView and setContentMargins all work on this layout.
		contentContainer = contentLayout;
		// Landscape gets wider side padding, scaleSize(100/3), about 33 scaled units against 10 in
		// portrait, and a smaller bottom padding (30dp instead of 50dp).
		if (DeviceInfo.isLandscape(activity)) {
			contentLayout.setPadding(uiTool.scaleSize(100.0f / 3),
					uiTool.scaleSize(10), uiTool.scaleSize(100.0f / 3), uiTool.dipToPx(30));
		} else {
			contentLayout.setPadding(uiTool.scaleSize(10), uiTool.scaleSize(10),
					uiTool.scaleSize(10), uiTool.dipToPx(50));
		}
		scrollView.addView(contentLayout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Decision: null info shows the phone entry screen; a non-empty errMsg shows a toast and
		// leaves the content empty; an activated account with a non-empty mobile shows the bound
		// screen; any other case shows phone entry.
		PrivacyInfo info = plugin.getPrivacyInfo();
		if (info != null) {
			String errMsg = info.errMsg;
			if (!TextUtils.isEmpty(errMsg)) {
				plugin.makeToast(errMsg);
				return;
			}
			// 如果已经绑定了就显示已经Bound界面
			if (info.is_mobile_activate
					&& !TextUtils.isEmpty(info.mobile)) {
				showBoundView();
				return;
			}
		}
		// 没有绑定显示输入框
		showUnboundView();
	}

	/**
	 * Builds the phone entry screen as a vertical chain of RelativeLayout rules: safety row,
	 * dotted divider below it, phone row below the divider, and the get-code button below the
	 * phone row.
	 */
	final void showUnboundView() {
		if (contentContainer != null) {
			// Clears whatever screen was there before, so calling this again, for example from the
			// change-number action, rebuilds the screen rather than stacking views.
			contentContainer.removeAllViews();
		}
		RelativeLayout contentLayout = contentContainer;
		RelativeLayout keFuRow = new RelativeLayout(activity);
		keFuRow.setId(SAFE_ROW_ID);
		contentLayout.addView(keFuRow,
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		// 安全提示图标
		ImageView safeIcon = new ImageView(activity);
		safeIcon.setId(SAFE_ICON_ID);
		safeIcon.setBackgroundDrawable(plugin.getDrawable("dgc_image_error.png"));
		RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(
				uiTool.dipToPx(60), uiTool.dipToPx(60));
		// The icon is centered vertically; the title and description to its right are placed by
		// RIGHT_OF and BELOW rules that use the ids SAFE_ICON_ID and SAFE_TITLE_ID.
		tipParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tipParams.rightMargin = uiTool.dipToPx(15);
		keFuRow.addView(safeIcon, tipParams);
		// 安全等级
		TextView safeTitle = new TextView(activity);
		safeTitle.setId(SAFE_TITLE_ID);
		safeTitle.setText(plugin.getString("dgc_safe_level_text"));
		safeTitle.setTextColor(Color.parseColor("#333333"));
		safeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		RelativeLayout.LayoutParams safeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		safeParams.addRule(RelativeLayout.RIGHT_OF, SAFE_ICON_ID);
		keFuRow.addView(safeTitle, safeParams);
		//安全等级级别
		TextView lebalTitle = new TextView(activity);
		// This view has no id because no other view positions itself relative to it.
		lebalTitle.setText(plugin.newCaculateSafeLevel());
		lebalTitle.setTextColor(Color.parseColor("#f80813"));
		lebalTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		RelativeLayout.LayoutParams lebalParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lebalParams.addRule(RelativeLayout.RIGHT_OF, SAFE_TITLE_ID);
		keFuRow.addView(lebalTitle,lebalParams);
		// 安全等级说明
		TextView safeLevel = new TextView(activity);
		safeLevel.setText(plugin.getString("dgc_safe_level_device_text"));
		safeLevel.setTextColor(Color.parseColor("#666666"));
		safeLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		RelativeLayout.LayoutParams safeLevelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		safeLevelParams.addRule(RelativeLayout.RIGHT_OF, SAFE_ICON_ID);
		safeLevelParams.addRule(RelativeLayout.BELOW, SAFE_TITLE_ID);
		keFuRow.addView(safeLevel, safeLevelParams);
		// 虚线
		ImageView dottedLine = new ImageView(activity);
		dottedLine.setId(DIVIDER_ID);
		dottedLine.setBackgroundDrawable(plugin.getDrawable("dgc_dotted_line.png"));
		RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lineParam.addRule(RelativeLayout.BELOW, SAFE_ROW_ID);
		lineParam.topMargin = uiTool.dipToPx(10);
		contentLayout.addView(dottedLine, lineParam);
		// 手机号
		RelativeLayout phoneRow = new RelativeLayout(activity);
		phoneRow.setId(PHONE_ROW_ID);
		phoneRow.setBackgroundDrawable(DrawableUtil.createSelector(
				plugin.getResourceManager().getDrawable("dgc_item_bg_normal.9.png"),
				plugin.getResourceManager().getDrawable("dgc_item_bg_press.9.png")));
		phoneRow.setPadding(uiTool.scaleSize(10), 0, 0, 0);
		// createRowParams places this row BELOW the divider, with the shared row height and a
		// 10-unit top margin.
		contentLayout.addView(phoneRow, this.createRowParams(DIVIDER_ID));
		// 手机号标签
		TextView phoneLabel = new TextView(activity);
		phoneLabel.setId(PHONE_LABEL_ID);
		phoneLabel.setTextColor(Color.BLACK);
		phoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		phoneLabel.setText(plugin.getResourceManager().getString("string_phone_num"));
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		phoneRow.addView(phoneLabel, labelParams);
		// Each call creates a new instance, so rebuilding this screen replaces phoneInput and any
		// typed number is lost.
		phoneInput = this.createInput();
		// TYPE_CLASS_PHONE brings up the dialer-style keypad.
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneRow.addView(phoneInput, this.createInputParams(PHONE_LABEL_ID));
		
		// 获取验证码Button
		Button getCodeButton = new Button(activity);
		getCodeButton.setId(GET_CODE_BUTTON_ID);
		getCodeButton.setBackgroundDrawable(DrawableUtil.createSelector(
				plugin.getDrawable("dgc_confirm_btn_normal.9.png"),
				plugin.getDrawable("dgc_confirm_btn_press.9.png")));
		getCodeButton.setTextColor(Color.WHITE);
		getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		getCodeButton.setText(plugin.getResourceManager().getString("string_get_access_code"));
		RelativeLayout.LayoutParams getCodeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				uiTool.scaleSize(112.0f / 3));
		getCodeParams.topMargin = uiTool.scaleSize(10);
		getCodeParams.addRule(RelativeLayout.BELOW, PHONE_ROW_ID);
		contentLayout.addView(getCodeButton, getCodeParams);
		// 发送短信
		getCodeButton.setOnClickListener(new ActionClickListener(ACTION_SEND_CODE));
	}

	// 显示填写验证码界面
	void showCodeInputView() {
		if (contentContainer != null) {
			contentContainer.removeAllViews();
		}
		RelativeLayout contentLayout = contentContainer;
		//-----------绑定手机号码-----------------
		RelativeLayout bindNumberLayout = new RelativeLayout(activity);
		bindNumberLayout.setId(BIND_LAYOUT_ID);
		bindNumberLayout.setPadding(uiTool.dipToPx(20), 0, uiTool.dipToPx(20), 0);
		contentLayout.addView(bindNumberLayout,
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		// 绑定手机号
		TextView bindText = new TextView(activity);
		bindText.setId(BIND_TEXT_ID);
		bindText.setText(plugin.getString("dgc_bind_phone_text"));
		bindText.setTextColor(Color.parseColor("#333333"));
		bindText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		RelativeLayout.LayoutParams bindParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bindNumberLayout.addView(bindText,bindParams);
		// 手机号
		TextView bindNumber = new TextView(activity);
		bindNumber.setId(BIND_NUMBER_ID);
		bindNumber.setText(phoneInput.getText().toString());
		bindNumber.setTextColor(Color.parseColor("#e6710a"));
		bindNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSizeSp);
		RelativeLayout.LayoutParams bindNumberParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bindNumberParams.addRule(RelativeLayout.RIGHT_OF, BIND_TEXT_ID);
		bindNumberLayout.addView(bindNumber,bindNumberParams);
		// 更改手机号
		Button changeNumberButton = new Button(activity);
		// Given ACTION_CHANGE_PHONE as its id so that the shared clickListener receives a view
		// whose id names the action.
		changeNumberButton.setId(ACTION_CHANGE_PHONE);
		changeNumberButton.setText(plugin.getString("dgc_change_telphone"));
		changeNumberButton.setBackgroundDrawable(DrawableUtil.createSelector(
				plugin.getDrawable("dgc_vip_normal.9.png"),
				plugin.getDrawable("dgc_vip_press.9.png")));
		changeNumberButton.setPadding(uiTool.dipToPx(15), uiTool.dipToPx(5), uiTool.dipToPx(15), uiTool.dipToPx(5));
		changeNumberButton.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams changeNumberParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				uiTool.dipToPx(40));
		changeNumberParam.addRule(RelativeLayout.RIGHT_OF, BIND_NUMBER_ID);
		changeNumberParam.leftMargin = uiTool.dipToPx(5);
		bindNumberLayout.addView(changeNumberButton, changeNumberParam);
		
		// 虚线
		ImageView dottedLine = new ImageView(activity);
		dottedLine.setId(DOTTED_LINE_ID);
		dottedLine.setBackgroundDrawable(plugin.getDrawable("dgc_dotted_line.png"));
		RelativeLayout.LayoutParams dottedLineParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		dottedLineParam.addRule(RelativeLayout.BELOW, BIND_LAYOUT_ID);
		dottedLineParam.topMargin = uiTool.dipToPx(15);
		contentLayout.addView(dottedLine, dottedLineParam);
		//-----------填写验证码----------------
		RelativeLayout accessCodeLayout = new RelativeLayout(activity);
		accessCodeLayout.setId(CODE_ROW_ID);
		contentLayout.addView(accessCodeLayout, this.createRowParams(DOTTED_LINE_ID));
		
		// 重发验证码按钮
		resendButton = new Button(activity);
		resendButton.setId(RESEND_BUTTON_ID);
		// The three-drawable selector adds a disabled state, so the button looks different
		// whenever it is disabled.
		resendButton.setBackgroundDrawable(DrawableUtil.createSelector(
				plugin.getResourceManager().getDrawable("dgc_obtain_normal.9.png"),
				plugin.getResourceManager().getDrawable("dgc_obtain_press.9.png"),
				plugin.getResourceManager().getDrawable("dgc_btn_getcode_disable.9.png")));
		resendButton.setTextColor(Color.parseColor("#3b5a88"));
		resendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		resendButton.setText(plugin.getResourceManager().getString("dgc_obtain_againt"));
		resendButton.setOnClickListener(new ActionClickListener(ACTION_RESEND_CODE));
		RelativeLayout.LayoutParams resendParams = new RelativeLayout.LayoutParams(
				uiTool.dipToPx(116), uiTool.scaleSize(136.0f / 3));
		resendParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		resendParams.leftMargin = uiTool.dipToPx(3);
		accessCodeLayout.addView(resendButton, resendParams);
		// Posted only after resendButton has been assigned, so the handler can reach the new
		// button when it processes this message.
		handler.sendEmptyMessage(ACTION_RESEND_CODE);

		// 验证码输入框
		RelativeLayout codeInputLayout = new RelativeLayout(activity);
		codeInputLayout.setBackgroundDrawable(DrawableUtil.createSelector(
				plugin.getResourceManager().getDrawable("dgc_item_bg_normal.9.png"),
				plugin.getResourceManager().getDrawable("dgc_item_bg_press.9.png")));
		codeInputLayout.setPadding(uiTool.scaleSize(10), 0, 0, 0);
		RelativeLayout.LayoutParams codeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				uiTool.scaleSize(136.0f / 3));
		// LEFT_OF the resend button, whose width is fixed at 116dp on the right, so the code field
		// takes all the remaining row width.
		codeLayoutParams.addRule(RelativeLayout.LEFT_OF, RESEND_BUTTON_ID);
		accessCodeLayout.addView(codeInputLayout, codeLayoutParams);
		// 验证码
		TextView codeLabel = new TextView(activity);
		codeLabel.setId(CODE_LABEL_ID);
		codeLabel.setTextColor(Color.BLACK);
		codeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		codeLabel.setText(plugin.getResourceManager().getString("title_access_code"));
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		codeInputLayout.addView(codeLabel, labelParams);

		codeInput = this.createInput();
		// The verification code uses the phone keypad as well.
		codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
		// 验证码输入框
		codeInputLayout.addView(codeInput, this.createInputParams(CODE_LABEL_ID));
		//-------------密码----------------
		// 密码输入框
		RelativeLayout passwordLayout = new RelativeLayout(activity);
		passwordLayout.setId(PASSWORD_ROW_ID);
		passwordLayout.setBackgroundDrawable(DrawableUtil.createSelector(
				plugin.getResourceManager().getDrawable("dgc_item_bg_normal.9.png"),
				plugin.getResourceManager().getDrawable("dgc_item_bg_press.9.png")));
		passwordLayout.setPadding(uiTool.scaleSize(10), 0, 0, 0);
		// The password row chains BELOW CODE_ROW_ID, which in turn sits BELOW the dotted line,
		// keeping the vertical order of the rows.
		contentLayout.addView(passwordLayout, this.createRowParams(CODE_ROW_ID));
		// 密码标签
		TextView passwordLabel = new TextView(activity);
		passwordLabel.setId(PASSWORD_LABEL_ID);
		passwordLabel.setTextColor(Color.BLACK);
		passwordLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		passwordLabel.setText(plugin.getResourceManager().getString("title_account_pwd"));
		RelativeLayout.LayoutParams passwordLableParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		passwordLableParam.addRule(RelativeLayout.CENTER_VERTICAL);
		passwordLayout.addView(passwordLabel, passwordLableParam);
		RelativeLayout.LayoutParams passwordInputParams = this.createInputParams(PASSWORD_LABEL_ID);
		passwordInput = this.createInput();
		// TEXT_VARIATION_PASSWORD must be combined with TYPE_CLASS_TEXT to mask the characters.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordLayout.addView(passwordInput, passwordInputParams);
		//----------确定按钮---------------
		// 按钮层
		RelativeLayout confirmLayout = new RelativeLayout(activity);
		// MATCH_PARENT height fills the space left below the password row, and fillViewport makes
		// that the full remaining height.
		RelativeLayout.LayoutParams selectAccountLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		selectAccountLayoutParams.addRule(RelativeLayout.BELOW, PASSWORD_ROW_ID);
		selectAccountLayoutParams.topMargin = uiTool.dipToPx(15);
		contentLayout.addView(confirmLayout, selectAccountLayoutParams);
		// 确定按钮
		Button confirmButton = new Button(activity);
		// Given ACTION_CONFIRM_BIND as its id so that the shared clickListener can tell it apart
		// from the other buttons that use it.
		confirmButton.setId(ACTION_CONFIRM_BIND);
		confirmButton.setText(plugin.getString("chat_btn_sure"));
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setBackgroundDrawable(DrawableUtil.createSelector(
				plugin.getDrawable("dgc_confirm_btn_normal.9.png"),
				plugin.getDrawable("dgc_confirm_btn_press.9.png")));
		confirmButton.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				uiTool.dipToPx(64));
		// Aligned to the bottom of confirmLayout, so the 64dp button rests at the bottom edge of
		// the content rather than directly under the password row.
		confirmParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		confirmLayout.addView(confirmButton, confirmParams);
	}

	// 显示已经绑定界面的布局
	final void showBoundView() {
		if (contentContainer != null) {
			contentContainer.removeAllViews();
		}
		// Like the other screens, it fills only the shared contentContainer, so the title and
		// account bars stay in place.
		RelativeLayout contentLayout = this.contentContainer;
		RelativeLayout accountTip = new RelativeLayout(activity);
		accountTip.setPadding(uiTool.dipToPx(15), uiTool.dipToPx(30), uiTool.dipToPx(15), 0);
		contentLayout.addView(accountTip,
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		//图片
		ImageView safetyStatusPhoto = new ImageView(activity);
		safetyStatusPhoto.setId(SAFE_PHOTO_ID);
		safetyStatusPhoto.setBackgroundDrawable(plugin.getDrawable("dgc_check_photo.png"));
		RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(
				uiTool.dipToPx(70), uiTool.dipToPx(70));
		tipParams.rightMargin = uiTool.dipToPx(15);
		accountTip.addView(safetyStatusPhoto, tipParams);
		// “安全等级‘
		TextView safeLevel = new TextView(activity);
		safeLevel.setId(SAFE_LEVEL_ID);
		safeLevel.setText(plugin.getString("dgc_safe_level_text"));
		safeLevel.setTextColor(Color.parseColor("#333333"));
		safeLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		RelativeLayout.LayoutParams lebelParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lebelParam.addRule(RelativeLayout.RIGHT_OF,SAFE_PHOTO_ID);
		accountTip.addView(safeLevel,lebelParam);
		//安全等级级别
		TextView lebalTitle = new TextView(activity);
		lebalTitle.setText(plugin.newCaculateSafeLevel());
		lebalTitle.setTextColor(Color.parseColor("#f80813"));
		lebalTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		RelativeLayout.LayoutParams lebalParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lebalParams.addRule(RelativeLayout.RIGHT_OF, SAFE_LEVEL_ID);
		accountTip.addView(lebalTitle,lebalParams);
		//已绑定手机号信息
		LinearLayout reignInfoLayout = new LinearLayout(activity);
		reignInfoLayout.setId(SAFE_INFO_LAYOUT_ID);
		reignInfoLayout.setPadding(0, uiTool.scaleSize(10), 0, uiTool.scaleSize(10));
		RelativeLayout.LayoutParams reignInfoParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		reignInfoParams.addRule(RelativeLayout.RIGHT_OF, SAFE_PHOTO_ID);
		reignInfoParams.addRule(RelativeLayout.BELOW, SAFE_LEVEL_ID);
		accountTip.addView(reignInfoLayout,reignInfoParams);
		TextView reignTitle = new TextView(activity);
		reignTitle.setTextColor(Color.parseColor("#333333"));
		reignTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		reignTitle.setText(plugin.getResourceManager().getString("dgc_bind_telphone_number_success"));
		reignInfoLayout.addView(reignTitle, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		TextView accountName = new TextView(activity);
		accountName.setTextColor(Color.parseColor("#4178c9"));
		accountName.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSizeSp);
		// Example: mobile 13812345678 gives the substring "1234" (indexes 3 to 6), and replacing
		// it gives 138****5678. replace swaps every occurrence of those four characters. A mobile
		// shorter than seven characters makes substring throw.
		if(plugin.getPrivacyInfo() != null){
			// 隐藏手机号中间四位
			String str = plugin.getPrivacyInfo().mobile.substring(3, 7);
			accountName.setText(plugin.getPrivacyInfo().mobile.replace(str, "****"));
		}
		reignInfoLayout.addView(accountName, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		
	}


	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}

	// 打开或关闭键盘
	private void toggleKeyboard() {
		// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown;
		// HIDE_NOT_ALWAYS skips hiding a keyboard that the user forced open.
		InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any exception is swallowed, so a failure leaves the keyboard as it was.
		try {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	/**
	 * Row height is scaleSize(136/3), about 45.3 scaled units, with a 10-unit gap above it. An id
	 * of 0 adds no BELOW rule, so the row would sit at the top of its parent.
	 */
	private RelativeLayout.LayoutParams createRowParams(int layoutResID) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				uiTool.scaleSize(136.0f / 3));
		params.topMargin = uiTool.scaleSize(10);
		if (layoutResID != 0) {
			params.addRule(RelativeLayout.BELOW, layoutResID);
		}
		return params;
	}

	/**
	 * Places an input to the right of its label with a 10-unit gap. MATCH_PARENT width then fills
	 * the rest of the row, and the input is centered vertically like the label.
	 */
	private RelativeLayout.LayoutParams createInputParams(int labelId) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = uiTool.scaleSize(10);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.RIGHT_OF, labelId);
		return params;
	}

	/**
	 * Builds the wrap-content, vertically centered params that the label views build inline.
	 */
	private static RelativeLayout.LayoutParams createLabelParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		return params;
	}

	/**
	 * Sends a request for a verification code; one instance is made for the get-code button and
	 * one for the resend button, told apart by actionId.
	 */
	final class ActionClickListener implements View.OnClickListener {
		final BindPhoneDialog outer = BindPhoneDialog.this;
		int actionId;

		public ActionClickListener(int actionId) {
			this.actionId = actionId;
		}

		@Override
		public final void onClick(View view) {
			// Reports one event number for the send action and another for every other action,
			// which includes resend.
			if (actionId == ACTION_SEND_CODE) {
				DsStateAPI.onActionReportEvent(4031);
			} else {
				DsStateAPI.onActionReportEvent(4034);
			}
			
			// Reads phoneInput even on the code screen, where that field is detached but still
			// holds the number typed earlier.
			phoneNumber = phoneInput.getText().toString();
			// An empty or null number shows a toast and sends nothing.
			if (checkPhoneNotEmpty()) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("phone", phoneNumber);
				params.put("type", "bindPhone");
				// Sends the phone and the fixed type "bindPhone" to accounts/getCode as a GET; the
				// reply goes to VerifyCodeCallback, which is given this listener.
				ApiClient.request("GET", "accounts/getCode", params, 0x0101, null,
						new VerifyCodeCallback(this));
			}
		}
	}

	/**
	 * Posts the mobile, code and password to accounts/accountBind with type "mobile".
	 * BindPhoneCallback also receives the mobile, so the reply handler knows which number was
	 * bound.
	 */
	void bindAccount(String mobile, String code, String passwd) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("password", passwd);
		params.put("type", "mobile");
		ApiClient.request("POST", "accounts/accountBind", params, 0x1101, null,
				new BindPhoneCallback(this, mobile));
	}

	/**
	 * Depends on phoneNumber having been set first; ActionClickListener.onClick does this just
	 * before calling it.
	 */
	boolean checkPhoneNotEmpty() {
		if (TextUtils.isEmpty(phoneNumber)) {
			plugin.makeToast(plugin.getResourceManager().getString("dgc_phone_num_is_empty"));
			return false;
		}
		return true;
	}

	/**
	 * Builds a new single-line input each time. Its transparent background lets the row's pressed
	 * or normal selector show through, and the two clear drawables are handed to
	 * ClearableEditText.
	 */
	final ClearableEditText createInput() {
		ClearableEditText input = new ClearableEditText(activity);
		input.setClearDrawables(plugin.getResourceManager().getDrawable("dgc_edit_clear.png"),
				plugin.getResourceManager().getDrawable("dgc_edit_clear_action.png"));
		input.setTextColor(Color.parseColor("#000000"));
		input.setSingleLine(true);
		input.setBackgroundColor(Color.TRANSPARENT);
		input.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		input.setPadding(uiTool.scaleSize(7), uiTool.scaleSize(7), uiTool.scaleSize(7),
				uiTool.scaleSize(7));
		return input;
	}

	// 重新设置内容边距
	public final void setContentMargins(int paramInt) {
		// The cast holds because scrollView.addView gave the container FrameLayout.LayoutParams,
		// which extend MarginLayoutParams.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.contentContainer
				.getLayoutParams();
		if (paramInt == 0) {
			params.setMargins(uiTool.scaleSize(10), uiTool.scaleSize(10),
					uiTool.scaleSize(10), 0);
		} else {
			params.setMargins(uiTool.scaleSize(100.0f / 3),
					uiTool.scaleSize(10), uiTool.scaleSize(100.0f / 3), 0);
		}
		this.contentContainer.setLayoutParams(params);
	}

	/**
	 * Packs the real action into arg1 and a seconds value into arg2 under MSG_SEND_CODE_DELAYED.
	 * For example, sendDelayedMessage(ACTION_RESEND_CODE, 60) delivers a message with arg1 =
	 * ACTION_RESEND_CODE and arg2 = 60.
	 */
	void sendDelayedMessage(int messageId, int seconds) {
		Message msg = handler.obtainMessage();
		msg.what = MSG_SEND_CODE_DELAYED;
		msg.arg1 = messageId;
		msg.arg2 = seconds;
		// The delay is always one second whatever seconds holds; arg2 only passes the value along
		// to the handler.
		handler.sendMessageDelayed(msg, 1000);
	}
}
