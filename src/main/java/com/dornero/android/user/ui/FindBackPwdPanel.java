/*
 * A RelativeLayout panel that takes a user through password recovery inside a LoginDialog. It
 * swaps its whole child set between four pages: a tip with a next button, a service-contact text
 * with a back button, a reset page with a code row and a new-password row, and a security-question
 * page. Each page builder first clears every child, then stacks new rows with RelativeLayout BELOW
 * rules keyed on the fixed integer ids declared below. Page buttons share one click listener, the
 * get-code button has its own, and a handler takes one-second delayed messages.
 * submitPasswordReset and checkMobileNotEmpty read accountName, verifyCode, newPassword,
 * securityAnswer and protectInfo, which must be set first.
 */
package com.dornero.android.user.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.InternalMarker;
import com.s1.lib.utils.DrawableUtil;
import com.dornero.android.user.helper.DialogViewHelper;
import com.dornero.android.user.widget.ClearableEditText;
import com.dornero.android.user.impl.UserPlugin;

import java.util.HashMap;

public final class FindBackPwdPanel extends RelativeLayout {
	
	/**
	 * Fixed ids that RelativeLayout rules use as anchors. They only have to differ among siblings
	 * of the same parent, and every page builder clears all children before reusing them.
	 */
	private static final int getCodeButtonId = 10106;
	
	private static final int securityQuestionRowId = 10115;
	private static final int securityQuestionLabelId = 10116;
	private static final int securityAnswerRowId = 10117;
	private static final int securityAnswerLabelId = 10118;
	private static final int tipRowId = 10119;
	private static final int tipLayoutId = 10120;
	private static final int nextButtonId = 10121;
	private static final int tipTextId = 10122;
	private static final int backButtonId = 10123;

	private static final int newPasswordRowId = 10124;
	private static final int getCodeRowId = 10125;
	private static final int accessCodeRowId = 10126;
	private static final int newPasswordInputId = 10127;
	private static final int setPasswordButtonId = 10128;
	/**
	 * This second id gives the reset page's set-password button a different identity from the
	 * security-question page's button, although both use the same listener.
	 */
	private static final int setPasswordButtonId2 = 10129;
	private static final int newPasswordLabelId = 10130;
	
	String tag = "FindBackPwdPanel";
	private final int labelGravity = 15; 
	private final int buttonGravity = 16;
	
	/**
	 * UI资源
	 */
	UserPlugin plugin;
	/**
	 * UI辅助设施
	 */
	DialogViewHelper uiTool;
	/**
	 * 登录对话框
	 */
	LoginDialog loginDialog;
	
	/**
	 * 行间距
	 */
	int verticalSpacing;
	/**
	 * 行高
	 */
	int rowHeight;
	/**
	 * 按钮高度
	 */
	int buttonHeight;
	
	/**
	 * 账号名字
	 */
	String accountName;
	/**
	 * 安全答案
	 */
	ClearableEditText answerInput;
	/**
	 * 验证码按钮
	 */
	Button getCodeButton;
	/**
	 * 验证码
	 */
	String verifyCode;
	/**
	 * 新密码
	 */
	String newPassword;
	/**
	 * 安全保护信息
	 * 
	 */
	ProtectInfo protectInfo;
	/**
	 * 安全问题答案
	 */
	String securityAnswer;
	
	/**
	 * Spacing, row height and button height are scaled once here and reused by every page builder,
	 * so they must exist before any page is built. The rest of the body builds the same
	 * tip-and-next page as showFindTipPage.
	 */
	public FindBackPwdPanel(Context context, LoginDialog dialog) {
		super(context);
		
		plugin = UserPlugin.getInstance();
		uiTool = plugin.getUiTool();
		// scaleToScreen converts the design value 20 to the current screen, so spacing stays
		// proportional across screen sizes.
		verticalSpacing = uiTool.scaleToScreen(20);
		
		loginDialog = dialog;
		
		rowHeight = uiTool.scaleToScreen(64);
		buttonHeight = uiTool.scaleToScreen(56);
		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		removeAllViews();
		
		// The helper builds the tip row with an empty label. The row then needs tipLayoutId so the
		// next button's BELOW rule at the end of the constructor can find it.
		LinearLayout tipLayout = uiTool.createInputRow("", tipRowId, plugin.getString("dgc_tip_find_back_pwd"), false, 20);
		tipLayout.setId(tipLayoutId);
		
		android.graphics.drawable.Drawable up = plugin.getDrawable("dgc_item_bg_normal.9.png");
		android.graphics.drawable.Drawable down = plugin.getDrawable("dgc_item_bg_press.9.png");
		// The selector shows the normal nine-patch at rest and the pressed nine-patch while
		// touched.
		tipLayout.setBackgroundDrawable(DrawableUtil.newSelector(up, down));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, rowHeight);
		// Only the tip row gets the extra 40-unit top margin; the button below it is offset by
		// verticalSpacing from the row's bottom.
		lp.topMargin = uiTool.scaleToScreen(40);
		addView(tipLayout, lp);
		
		Button nextButton = new Button(getContext());
		nextButton.setId(nextButtonId);
		Drawable upd = plugin.getDrawable("dgc_confirm_btn_normal.9.png");
		Drawable downd = plugin.getDrawable("dgc_confirm_btn_press.9.png");
		nextButton.setBackgroundDrawable(DrawableUtil.newSelector(upd, downd));
		nextButton.setTextColor(Color.parseColor("#FFFFFF"));
		nextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		nextButton.setPadding(0, uiTool.dipToPx(8), 0, uiTool.dipToPx(8));
		nextButton.setText(plugin.getString("dgc_find_back_next"));
		LayoutParams lp2 = new LayoutParams(
				LayoutParams.MATCH_PARENT, buttonHeight);
		lp2.topMargin = verticalSpacing;
		// This rule resolves only because tipLayoutId was set on the tip row above; without that
		// id the button would sit at the top of the panel.
		lp2.addRule(RelativeLayout.BELOW, tipLayoutId);
		
		addView(nextButton, lp2);
		
		
		// buttonListener is already non-null here, because field initializers run after
		// super(context) and before the rest of the constructor body.
		nextButton.setOnClickListener(buttonListener);
	}
	
	/**
	 * Rebuilds the first page, and first resets the panel to fill its parent in both directions.
	 */
	private void showFindTipPage() {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		removeAllViews();
		
		LinearLayout tipLayout = uiTool.createInputRow("", tipRowId, plugin.getString("dgc_tip_find_back_pwd"), false, 20);
		tipLayout.setId(tipLayoutId);
		
		android.graphics.drawable.Drawable up = plugin.getDrawable("dgc_item_bg_normal.9.png");
		android.graphics.drawable.Drawable down = plugin.getDrawable("dgc_item_bg_press.9.png");
		tipLayout.setBackgroundDrawable(DrawableUtil.newSelector(up, down));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, rowHeight);
		lp.topMargin = uiTool.scaleToScreen(40);
		addView(tipLayout, lp);
		
		Button nextButton = new Button(getContext());
		nextButton.setId(nextButtonId);
		Drawable upd = plugin.getDrawable("dgc_confirm_btn_normal.9.png");
		Drawable downd = plugin.getDrawable("dgc_confirm_btn_press.9.png");
		nextButton.setBackgroundDrawable(DrawableUtil.newSelector(upd, downd));
		nextButton.setTextColor(Color.parseColor("#FFFFFF"));
		nextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		nextButton.setPadding(0, uiTool.dipToPx(8), 0, uiTool.dipToPx(8));
		nextButton.setText(plugin.getString("dgc_find_back_next"));
		LayoutParams lp2 = new LayoutParams(
				LayoutParams.MATCH_PARENT, buttonHeight);
		lp2.topMargin = verticalSpacing;
		lp2.addRule(RelativeLayout.BELOW, tipLayoutId);
		addView(nextButton, lp2);
		
		nextButton.setOnClickListener(buttonListener);
	}
	
	/**
	 * Builds the same tip-and-next page as showFindTipPage, but keeps whatever layout params the
	 * panel already has.
	 */
	private void showTipAndNextButton() {
		removeAllViews();
		
		LinearLayout tipLayout = uiTool.createInputRow("", tipRowId, plugin.getString("dgc_tip_find_back_pwd"), false, 20);
		tipLayout.setId(tipLayoutId);
		
		android.graphics.drawable.Drawable up = plugin.getDrawable("dgc_item_bg_normal.9.png");
		android.graphics.drawable.Drawable down = plugin.getDrawable("dgc_item_bg_press.9.png");
		tipLayout.setBackgroundDrawable(DrawableUtil.newSelector(up, down));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, rowHeight);
		lp.topMargin = uiTool.scaleToScreen(40);
		addView(tipLayout, lp);
		
		Button nextButton = new Button(getContext());
		nextButton.setId(nextButtonId);
		Drawable upd = plugin.getDrawable("dgc_confirm_btn_normal.9.png");
		Drawable downd = plugin.getDrawable("dgc_confirm_btn_press.9.png");
		nextButton.setBackgroundDrawable(DrawableUtil.newSelector(upd, downd));
		nextButton.setTextColor(Color.parseColor("#FFFFFF"));
		nextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		nextButton.setPadding(0, uiTool.dipToPx(8), 0, uiTool.dipToPx(8));
		nextButton.setText(plugin.getString("dgc_find_back_next"));
		LayoutParams lp2 = new LayoutParams(
				LayoutParams.MATCH_PARENT, buttonHeight);
		lp2.topMargin = verticalSpacing;
		lp2.addRule(RelativeLayout.BELOW, tipLayoutId);
		
		addView(nextButton, lp2);
		
		nextButton.setOnClickListener(buttonListener);
	}
	
	/**
	 * The contact page is one styled TextView plus a back button. Its margins use dipToPx(40), so
	 * they follow screen density rather than scaleToScreen.
	 */
	void showServiceContact() {
		removeAllViews();
		
		String content1 = plugin.getString("dgc_find_back_wf_tip");
		String content2 = plugin.getString("dgc_find_back_kf_mobile");
		
		TextView content = new TextView(getContext());
		content.setId(tipTextId);
		// The two resource strings are joined into one HTML fragment, so the first renders in grey
		// and the second in orange within a single text view.
		content.setText(Html.fromHtml("<font color='#999999'>" + content1
				+ "</font><font color='#e6710a'>" + content2 + "</font>"));
		content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		
		RelativeLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = uiTool.dipToPx(40);
		addView(content, lp);
		
		Button backButton = new Button(getContext());
		backButton.setId(backButtonId);
		Drawable upd = plugin.getDrawable("dgc_confirm_btn_normal.9.png");
		Drawable downd = plugin.getDrawable("dgc_confirm_btn_press.9.png");
		backButton.setBackgroundDrawable(DrawableUtil.newSelector(upd, downd));
		backButton.setTextColor(Color.parseColor("#FFFFFF"));
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		backButton.setPadding(0, uiTool.dipToPx(8), 0, uiTool.dipToPx(8));
		backButton.setText(plugin.getString("chat_back"));
		LayoutParams lp2 = new LayoutParams(
				LayoutParams.MATCH_PARENT, buttonHeight);
		lp2.topMargin = uiTool.dipToPx(40);
		// Placed below the contact text by tipTextId, which was assigned to the text view before
		// it was added.
		lp2.addRule(RelativeLayout.BELOW, tipTextId);
		
		addView(backButton, lp2);
		
		// The back button reuses the shared listener, so that listener tells this press apart from
		// the next and set-password buttons.
		backButton.setOnClickListener(buttonListener);
	}
	
	/**
	 * Builds the reset page. A horizontal code row holds the code input and the get-code button,
	 * with the new-password row and the set-password button stacked below it. A code request
	 * starts as soon as the page is shown.
	 */
	void showResetPasswordPage() {
		removeAllViews();

		// getCodeRow
		RelativeLayout getCodeRow = new RelativeLayout(getContext());
		getCodeRow.setId(getCodeRowId);
		LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, rowHeight);
		lp.topMargin = verticalSpacing;
		addView(getCodeRow, lp);
		
		// The field is reassigned on each build, so it always points to the button on the page
		// currently shown.
		getCodeButton = new Button(getContext());
		getCodeButton.setId(getCodeButtonId);
		Drawable upd = plugin.getDrawable("dgc_obtain_normal.9.png");
		Drawable downd = plugin.getDrawable("dgc_obtain_press.9.png");
		Drawable disd = plugin.getDrawable("dgc_btn_getcode_disable.9.png");
		getCodeButton.setBackgroundDrawable(DrawableUtil.newSelector(upd, downd, disd));
		getCodeButton.setTextColor(Color.parseColor("#fe9500"));
		getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		getCodeButton.setText(plugin.getString("dgc_string_get_code_againt"));
		// The button has a fixed scaled width of 116 and is pinned to the right edge, and the code
		// input takes whatever width is left.
		LayoutParams lp2 = new RelativeLayout.LayoutParams(uiTool.scaleToScreen(116),
				LayoutParams.MATCH_PARENT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp2.leftMargin = uiTool.scaleToScreen(3);
		getCodeRow.addView(getCodeButton, lp2);
		
		getCodeButton.setOnClickListener(getCodeListener);
		// Fires getCodeListener at once, so opening the page triggers a code request without a
		// tap. It must come after the listener is attached, or the click would do nothing.
		getCodeButton.performClick();

		// accessCodeInput
		LinearLayout accessCodeInput = uiTool.createInputRow(plugin.getString("title_access_code"),
				accessCodeRowId, plugin.getString("dgc_reg_input_code_hint"), false);
		accessCodeInput.setBackgroundDrawable(DrawableUtil.newSelector(
				plugin.getDrawable("dgc_item_bg_normal.9.png"),
				plugin.getDrawable("dgc_item_bg_press.9.png")));
		LayoutParams lp4 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp4.rightMargin = uiTool.scaleToScreen(10);
		// LEFT_OF can use getCodeButtonId because the input and the button are siblings inside
		// getCodeRow, not children of the panel itself.
		lp4.addRule(RelativeLayout.LEFT_OF, getCodeButtonId);
		getCodeRow.addView(accessCodeInput, lp4);
		
		LinearLayout newPasswordRow = uiTool.createInputRow(plugin.getString("string_new_pwd"), newPasswordLabelId,
				plugin.getString("dgc_reg_new_pwd_hint"), false, 20);
		newPasswordRow.setId(newPasswordRowId);
		
		android.graphics.drawable.Drawable up = plugin.getDrawable("dgc_item_bg_normal.9.png");
		android.graphics.drawable.Drawable down = plugin.getDrawable("dgc_item_bg_press.9.png");
		newPasswordRow.setBackgroundDrawable(DrawableUtil.newSelector(up, down));
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, rowHeight);
		lp3.topMargin = verticalSpacing;
		// Stacks the new-password row under the whole code row, using the id given to getCodeRow
		// when it was created.
		lp3.addRule(RelativeLayout.BELOW, getCodeRowId);
		addView(newPasswordRow, lp3);

		Button setPasswordButton = new Button(getContext());
		setPasswordButton.setId(setPasswordButtonId2);
		Drawable upd2 = plugin.getDrawable("dgc_confirm_btn_normal.9.png");
		Drawable downd2 = plugin.getDrawable("dgc_confirm_btn_press.9.png");
		setPasswordButton.setBackgroundDrawable(DrawableUtil.newSelector(upd2, downd2));
		setPasswordButton.setTextColor(Color.parseColor("#FFFFFF"));
		setPasswordButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		setPasswordButton.setPadding(0, uiTool.dipToPx(8), 0, uiTool.dipToPx(8));
		setPasswordButton.setText(plugin.getString("dgc_find_back_set_pwd"));
		LayoutParams lp5 = new LayoutParams(
				LayoutParams.MATCH_PARENT, buttonHeight);
		lp5.topMargin = verticalSpacing;
		lp5.addRule(RelativeLayout.BELOW, newPasswordRowId);
		addView(setPasswordButton, lp5);
		
		setPasswordButton.setOnClickListener(buttonListener);
	}
	
	/**
	 * Builds the security-question page. A read-only row shows the question from protectInfo,
	 * followed by an answer row, a new-password row and a set-password button.
	 */
	void showSecurityQuestionPage() {
		removeAllViews();
		
		RelativeLayout row = new RelativeLayout(getContext());
		row.setId(securityQuestionRowId);
		row.setPadding(plugin.getUiTool().dipToPx(10), 0, 0, 0);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, rowHeight);
		lp.topMargin = verticalSpacing;
		addView(row, lp);
		
		TextView label = new TextView(getContext());
		label.setId(securityQuestionLabelId);
		label.setTextColor(Color.parseColor("#999999"));
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		label.setText(plugin.getString("string_safe_question"));
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL);
		row.addView(label, lp2);
		
		TextView content = new TextView(getContext());
		content.setTextColor(Color.parseColor("#999999"));
		content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// If protectInfo has not been set, the question text stays empty instead of failing, so
		// the page can be shown before protection info is available.
		if (protectInfo != null) {
			content.setText(protectInfo.security_question);
		}
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.RIGHT_OF, securityQuestionLabelId);
		lp3.addRule(RelativeLayout.CENTER_VERTICAL);
		row.addView(content, lp3);
		
		RelativeLayout answerRow = new RelativeLayout(getContext());
		answerRow.setId(securityAnswerRowId);
		// The answer row carries the input background itself, because createAnswerInput makes the
		// edit text transparent.
		answerRow.setBackgroundDrawable(plugin.getDrawable("dgc_input_bg.9.png"));
		answerRow.setPadding(plugin.getUiTool().dipToPx(10), 0, 0, 0);
		RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, rowHeight);
		lp9.topMargin = verticalSpacing;
		lp9.addRule(RelativeLayout.BELOW, securityQuestionRowId);
		addView(answerRow, lp9);
		
		TextView label2 = new TextView(getContext());
		label2.setId(securityAnswerLabelId);
		label2.setTextColor(Color.BLACK);
		label2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		label2.setText(plugin.getString("string_safe_answer"));
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp8.addRule(RelativeLayout.CENTER_VERTICAL);
		answerRow.addView(label2, lp8);
		
		// answerInput is replaced on each build, so only the input on the current page can be read
		// through this field.
		answerInput = createAnswerInput();
		answerInput.setHint(plugin.getString("dgc_input_hint_answer"));
		// The placement comes from the fixed rules inside createAnswerInputParams: vertically
		// centred, right of the answer label, with a 10 dp left margin.
		RelativeLayout.LayoutParams lp7 = createAnswerInputParams(Gravity.CENTER_VERTICAL);
		answerRow.addView(answerInput, lp7);

		LinearLayout newPasswordRow = uiTool.createInputRow(plugin.getString("string_new_pwd"), newPasswordInputId,
				plugin.getString("dgc_reg_new_pwd_hint"), false, 20);
		newPasswordRow.setId(newPasswordRowId);
		
		android.graphics.drawable.Drawable up = plugin.getDrawable("dgc_item_bg_normal.9.png");
		android.graphics.drawable.Drawable down = plugin.getDrawable("dgc_item_bg_press.9.png");
		newPasswordRow.setBackgroundDrawable(DrawableUtil.newSelector(up, down));
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, rowHeight);
		lp6.topMargin = verticalSpacing;
		// Chains below answerRow through securityAnswerRowId, keeping the order question, answer,
		// new password, button.
		lp6.addRule(RelativeLayout.BELOW, securityAnswerRowId);
		addView(newPasswordRow, lp6);

		Button setPasswordButton = new Button(getContext());
		setPasswordButton.setId(setPasswordButtonId);
		Drawable upd = plugin.getDrawable("dgc_confirm_btn_normal.9.png");
		Drawable downd = plugin.getDrawable("dgc_confirm_btn_press.9.png");
		setPasswordButton.setBackgroundDrawable(DrawableUtil.newSelector(upd, downd));
		setPasswordButton.setTextColor(Color.parseColor("#FFFFFF"));
		setPasswordButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		setPasswordButton.setPadding(0, uiTool.dipToPx(8), 0, uiTool.dipToPx(8));
		setPasswordButton.setText(plugin.getString("dgc_find_back_set_pwd"));
		LayoutParams lp5 = new LayoutParams(
				LayoutParams.MATCH_PARENT, buttonHeight);
		lp5.topMargin = verticalSpacing;
		lp5.addRule(RelativeLayout.BELOW, newPasswordRowId);
		addView(setPasswordButton, lp5);
		
		setPasswordButton.setOnClickListener(buttonListener);
	}
	
	/**
	 * While this view receives key events, the first back-key event (repeat count 0) is consumed
	 * by returning true, so back does not propagate from here. Auto-repeated back events and all
	 * other keys go to the superclass.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput() {
		// toggleSoftInput flips the keyboard state rather than forcing it hidden. HIDE_NOT_ALWAYS
		// limits the hide to a keyboard that was not shown explicitly, and any exception from the
		// call is swallowed.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		try {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns full-width, row-height params spaced by verticalSpacing and placed below the
	 * security question row.
	 */
	private RelativeLayout.LayoutParams createRowParams(int marginTop) {
		RelativeLayout.LayoutParams result = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, rowHeight);
		
		result.topMargin = verticalSpacing;
		result.addRule(RelativeLayout.BELOW, securityQuestionRowId);
		
		
		return result;
	}
	
	/**
	 * The params fill the remaining width right of securityAnswerLabelId, which resolves only when
	 * the input shares a parent with that label, as it does in answerRow.
	 */
	private RelativeLayout.LayoutParams createAnswerInputParams(int gravity) {
		RelativeLayout.LayoutParams result = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		result.leftMargin = plugin.getUiTool().dipToPx(10);
		result.addRule(RelativeLayout.CENTER_VERTICAL);
		result.addRule(RelativeLayout.RIGHT_OF, securityAnswerLabelId);
		return result;
	}
	
	/**
	 * Wrap-content params centred vertically, for labels inside a row.
	 */
	private static RelativeLayout.LayoutParams createLabelParams() {
		RelativeLayout.LayoutParams result = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		result.addRule(RelativeLayout.CENTER_VERTICAL);
		return result;
	}
	
	/**
	 * Builds the answer edit text with clear icons for idle and pressed states, black 15 sp
	 * single-line text and 7 dp padding on every side.
	 */
	private ClearableEditText createAnswerInput() {
		ClearableEditText answer = new ClearableEditText(getContext());
		answer.setClearDrawables(plugin
				.getDrawable("dgc_edit_clear.png"),
				plugin
						.getDrawable("dgc_edit_clear_action.png"));
		answer.setTextColor(Color.parseColor("#000000"));
		answer.setSingleLine(true);
		// Colour 0 is fully transparent, so the answer row's background shows through the input.
		answer.setBackgroundColor(0);
		answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		answer.setPadding(
				plugin.getUiTool().dipToPx(7),
				plugin.getUiTool().dipToPx(7),
				plugin.getUiTool().dipToPx(7),
				plugin.getUiTool().dipToPx(7));
		return answer;
	}
	
	/**
	 * The value travels in arg1 rather than Message.what, so the handler must read arg1. The
	 * message is delivered 1000 ms later on the handler's thread.
	 */
	void sendDelayedMessage(int what) {
		Message msg = handler.obtainMessage();
		msg.arg1 = what;
		handler.sendMessageDelayed(msg, 1000);
	}

	/**
	 * Builds the form for the given type and posts it to accounts/getPassword, with
	 * ModifyPasswordCallback bound to this panel. For "mobile" the form is mobile, code, password
	 * and type. For "mb" it is step 4, question, answer, name, password and type. Any other type
	 * sends only type.
	 */
	void submitPasswordReset(String type) {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		// type must be non-null, because equals is called on it.
		if (type.equals("mobile")) {
			params.put("mobile", accountName);
			params.put("code", verifyCode);
			params.put("password", newPassword);
		} else if (type.equals("mb")) {
			params.put("step", "4");
			// This branch needs protectInfo to be non-null. The question is sent back under the
			// same security_question key as the ProtectInfo field.
			params.put("security_question", protectInfo.security_question);
			params.put("security_answer", securityAnswer);
			params.put("name", accountName);
			params.put("password", newPassword);
		}
		params.put("type", type);
		
		ApiClient.request("POST", "accounts/getPassword", params, 0x1100, null, new ModifyPasswordCallback(this));
	}
	
	/**
	 * Requires protectInfo to be set. TextUtils.isEmpty treats both null and "" as empty, so
	 * either case shows a toast and returns false.
	 */
	boolean checkMobileNotEmpty() {
		if (TextUtils.isEmpty(protectInfo.mobile)) {
			plugin.makeToast(plugin.getString("dgc_phone_num_is_empty"));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Sends a GET to account/getProtectInfo with only the account name, passing ProtectInfo.class
	 * along with a callback bound to this panel.
	 */
	void requestProtectInfo(String account) {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("name", account);
		ApiClient.request("GET", "account/getProtectInfo", params, 0x101, ProtectInfo.class,
				new ProtectInfoCallback(this));

	}
	
	/**
	 * Holds the mobile number read by checkMobileNotEmpty and the question read by
	 * showSecurityQuestionPage and submitPasswordReset. Its private constructor stops code outside
	 * FindBackPwdPanel from creating instances with new.
	 */
	class ProtectInfo extends InternalMarker {
		public String mobile;
		public String security_question;

		private ProtectInfo() {
		}
	}
	
	/**
	 * Each listener and the handler receive this panel at construction. They are created in field
	 * initializers, so they exist before the constructor body attaches them.
	 */
	View.OnClickListener getCodeListener = new GetCodeClickListener(this);
	
	Handler handler = new CountdownHandler2(this);
	
	OnClickListener buttonListener = new FindBackPwdClickListener(this);
}
