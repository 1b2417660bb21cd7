/*
 * Builds a fullscreen translucent dialog where a user picks one of nine security questions, types
 * an answer and a password, and submits them, or sees an already stored question with its answer
 * masked. The constructor loads the question strings and any stored question, then calls
 * buildContent, which adds the title bar, the account bar and a scrolling form container in that
 * order. The container field is shared state: populateForm and showBindSuccess each clear it and
 * refill it. The confirm button's listener leads to bindAccount, which posts the chosen values to
 * the account bind endpoint and hands the result to a callback holding this dialog and the
 * question.
 */
package com.dornero.android.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.widget.DropDown;
import com.s1.lib.widget.TopBar;
import com.dornero.android.user.helper.DialogViewHelper;
import com.dornero.android.user.widget.ClearableEditText;
import com.dornero.android.user.widget.DialogSize;
import com.dornero.android.user.impl.UserPlugin;

import java.util.HashMap;
import java.util.Map;

public final class SafeQuestionDialog extends Dialog {
    /**
     * Host activity; it is the Context for every view built here and supplies the input method
     * service in hideKeyboard.
     */
    Activity activity;
    DialogViewHelper uiTool;
    /**
     * Source of every localized string, drawable, the UI scaling helper, privacy info and the
     * prefilled password used by this dialog.
     */
    UserPlugin plugin;

    /**
     * Fixed view ids that serve as anchors for RelativeLayout BELOW and RIGHT_OF rules, so each
     * must stay distinct from the others in the same layout.
     */
    private static final int TITLE_BAR_ID = 10010;
    private static final int CONTAINER_ID = 10100;
    private static final int QUESTION_LABEL_ID = 10101;
    private static final int ANSWER_VIEW_ID = 10102;
    private static final int PASSWORD_VIEW_ID = 10103;
    private static final int ACCOUNT_BAR_ID = 10104;
    private static final int QUESTION_SPINNER_ID = 10105;
    private static final int ANSWER_ROW_ID = 10106;
    private static final int PASSWORD_ROW_ID = 10107;
    private static final int PHOTO_ID = 10108;
    private static final int SUCCESS_TEXT_ID = 10109;
    private static final int SUCCESS_LAYOUT_ID = 10110;

    /**
     * Form container inside the scroll view; it is set by addScrollContainer and reused by
     * populateForm, showBindSuccess and setContainerMargins.
     */
    RelativeLayout container;
    DropDown questionSpinner;
    ClearableEditText answerInput;
    ClearableEditText passwordInput;
    /**
     * Nine localized question strings in key order; this is the option list of the question
     * drop-down.
     */
    private final String[] questions;
    /**
     * Stays null unless privacy info holds a non-empty question; a non-empty value switches
     * populateForm to read-only mode, and showBindSuccess prints it.
     */
    String securityQuestion;
    /**
     * Both listeners receive this dialog at field initialization, so they hold a reference to it
     * before the constructor body runs.
     */
    private View.OnClickListener backClickListener = new SafeQuestionCancelListener(this);
    private View.OnClickListener confirmClickListener = new SafeQuestionSubmitListener(this);

    private final int spacing = 15;

    public SafeQuestionDialog(Activity activity, UserPlugin plugin) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.plugin = plugin;
        // The question array must be filled before buildContent, because populateForm passes it to
        // the drop-down.
        this.questions = new String[] { plugin.getString("dgc_mb_question1"),
                plugin.getString("dgc_mb_question2"), plugin.getString("dgc_mb_question3"),
                plugin.getString("dgc_mb_question4"), plugin.getString("dgc_mb_question5"),
                plugin.getString("dgc_mb_question6"), plugin.getString("dgc_mb_question7"),
                plugin.getString("dgc_mb_question8"), plugin.getString("dgc_mb_question9") };
        // Cached once here because every layout method converts dp to px through it.
        uiTool = plugin.getUiTool();

        setCancelable(true);
        // A null privacy info object or an empty question both leave securityQuestion null, which
        // gives the editable form with answer, password and confirm button.
        if (plugin.getPrivacyInfo() != null && !TextUtils.isEmpty(plugin.getPrivacyInfo().security_question)) {
            this.securityQuestion = plugin.getPrivacyInfo().security_question;
        }

        // full screen
        RelativeLayout root = new RelativeLayout(this.activity);
        root.setBackgroundColor(Color.TRANSPARENT);
        // The transparent full-size root lets only the centered content card show over the
        // activity.
        setContentView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        DialogSize dialogSize = new DialogSize(this.activity);

        RelativeLayout content = new RelativeLayout(this.activity); // window content
        content.setBackgroundDrawable(plugin.getDrawable("dgc_window_bg.9.png"));
        // Width and height come from DialogSize for the orientation at construction time; this
        // code does not resize the card after a rotation.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(DeviceInfo.isLandscape(this.activity) ? dialogSize.landscapeWidth
                : dialogSize.portraitWidth, DeviceInfo.isLandscape(this.activity) ? dialogSize.landscapeHeight : dialogSize.portraitHeight);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(content, contentParams);

        // content >> title bar, account bar and form
        this.buildContent(content);
    }

    /**
     * addScrollContainer has to run before populateForm, since it assigns the container field that
     * populateForm fills.
     */
    private void buildContent(RelativeLayout parent) {
        this.addTitleBar(parent);
        this.addAccountBar(parent);
        this.addScrollContainer(parent);
        this.populateForm();
    }

    private void addTitleBar(RelativeLayout parent) {
        TopBar titleBar = new TopBar(this.activity, this.plugin);
        // The id lets the account bar's BELOW rule place it under this bar.
        titleBar.setId(TITLE_BAR_ID);
        titleBar.setTitle(this.plugin.getString("title_set_safe"));
        titleBar.setLeftIcon(DrawableUtil.createSelector(plugin.getDrawable("dgc_image_back_normal.png"),
                plugin.getDrawable("dgc_image_back_press.png")));
        titleBar.setLeftClickListener(this.backClickListener);
        // Only the left back button stays visible; it is wired to backClickListener.
        titleBar.hideRightButton(View.GONE);
        parent.addView(titleBar);
    }

    private void addAccountBar(RelativeLayout parent) {
        RelativeLayout accountBar = new AccountLabelLayout(this.activity);
        accountBar.setId(ACCOUNT_BAR_ID);
        accountBar.setBackgroundDrawable(this.plugin.getDrawable("dgc_bar_account_info.png"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                this.uiTool.scaledDpToPx(52.0f));
        params.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
        // The negative top margin pulls the account bar up by 8 scaled dp so it overlaps the
        // bottom edge of the title bar.
        params.topMargin = -this.uiTool.scaledDpToPx(8.0f);
        params.leftMargin = this.uiTool.scaledDpToPx(3.0f);
        params.rightMargin = this.uiTool.scaledDpToPx(3.0f);
        parent.addView(accountBar, params);
    }

    private void addScrollContainer(RelativeLayout parent) {
        ScrollView scrollContainer = new ScrollView(this.activity);
        // fillViewport stretches the form container to the visible height even when its content is
        // shorter than the viewport.
        scrollContainer.setFillViewport(true);
        scrollContainer.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, ACCOUNT_BAR_ID);
        params.bottomMargin = this.uiTool.scaledDpToPx(10.0f);
        parent.addView(scrollContainer, params);

        RelativeLayout formContainer = new RelativeLayout(this.activity);
        formContainer.setId(CONTAINER_ID);
        this.container = formContainer;
        if (DeviceInfo.isLandscape(this.activity)) {
            // Landscape uses 10000/300, about 33.33 dp, of horizontal padding and 30 scaled dp at
            // the bottom; portrait uses 10 dp on the sides and 50 scaled dp at the bottom.
            formContainer.setPadding(this.uiTool.dpToPx(10000f / 300f), this.uiTool.dpToPx(10f), this.uiTool.dpToPx(10000f / 300f),
                    this.uiTool.scaledDpToPx(30f));
        } else {
            formContainer.setPadding(this.uiTool.dpToPx(10f), this.uiTool.dpToPx(10f), this.uiTool.dpToPx(10f),
                    this.uiTool.scaledDpToPx(50f));
        }
        // ScrollView is a FrameLayout, so the container gets FrameLayout.LayoutParams;
        // setContainerMargins casts to that type.
        scrollContainer.addView(formContainer,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void populateForm() {
        // Clearing first means calling this again rebuilds the form instead of stacking a second
        // copy of its views.
        if (this.container != null)
            this.container.removeAllViews();
        RelativeLayout formContainer = this.container;

        // Add question spinner
        this.questionSpinner = new DropDown(this.activity, this.plugin, this.plugin.getString("string_safe_question"),
                this.questions,
                DrawableUtil.createSelector(this.plugin.getDrawable("dgc_down_arror.png"), this.plugin.getDrawable("dgc_up_arror.png")));
        // Selects the last of the nine questions, index 8, as the default choice.
        this.questionSpinner.setSelectedPosition(this.questions.length - 1);
        this.questionSpinner.setHint(this.plugin.getString("dgc_mb_question_hint"));
        this.questionSpinner.setId(QUESTION_SPINNER_ID);
        formContainer.addView(this.questionSpinner, createBelowParams(ACCOUNT_BAR_ID));
        // A stored question replaces the default selection in the drop-down.
        if (!TextUtils.isEmpty(this.securityQuestion))
            this.questionSpinner.setValue(this.securityQuestion);

        // Add answer container
        RelativeLayout answerRow = new RelativeLayout(this.activity);
        answerRow.setId(ANSWER_ROW_ID);
        answerRow.setBackgroundDrawable(DrawableUtil.createSelector(this.plugin.getDrawable("dgc_item_bg_normal.9.png"),
                this.plugin.getDrawable("dgc_item_bg_press.9.png")));
        answerRow.setPadding(this.uiTool.dpToPx(10f), 0, 0, 0);
        formContainer.addView(answerRow, createBelowParams(QUESTION_SPINNER_ID));

        // Answer text view
        TextView answerLabel = new TextView(this.activity);
        answerLabel.setId(ANSWER_VIEW_ID);
        answerLabel.setTextColor(Color.BLACK);
        answerLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        answerLabel.setText(this.plugin.getString("string_safe_answer"));
        RelativeLayout.LayoutParams answerLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        answerLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        answerRow.addView(answerLabel, answerLabelParams);

        // Add answer input
        if (!TextUtils.isEmpty(this.securityQuestion)) {
            TextView answerText = new TextView(this.activity);
            answerText.setTextColor(Color.parseColor("#000000"));
            answerText.setSingleLine(true);
            answerText.setBackgroundColor(Color.TRANSPARENT);
            answerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            answerRow.addView(answerText, createRightOfParams(ANSWER_VIEW_ID));
            answerText.setText("******");
        } else {
            this.answerInput = this.createEditText();
            answerRow.addView(this.answerInput, createRightOfParams(ANSWER_VIEW_ID));
        }

        // The password row exists only in editable mode, so passwordInput is also null when a
        // question is already stored.
        if (TextUtils.isEmpty(this.securityQuestion)) {
            // Add password container
            RelativeLayout passwordRow = new RelativeLayout(this.activity);
            passwordRow.setId(PASSWORD_ROW_ID);
            passwordRow.setBackgroundDrawable(DrawableUtil.createSelector(this.plugin.getDrawable("dgc_item_bg_normal.9.png"),
                    this.plugin.getDrawable("dgc_item_bg_press.9.png")));
            passwordRow.setPadding(this.uiTool.dpToPx(10f), 0, 0, 0);
            formContainer.addView(passwordRow, createBelowParams(ANSWER_ROW_ID));

            // Add password label
            TextView passwordLabel = new TextView(this.activity);
            passwordLabel.setId(PASSWORD_VIEW_ID);
            passwordLabel.setTextColor(Color.BLACK);
            passwordLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            passwordLabel.setText(this.plugin.getString("title_account_pwd"));
            RelativeLayout.LayoutParams passwordLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            passwordLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            passwordRow.addView(passwordLabel, passwordLabelParams);

            // Add password input
            this.passwordInput = this.createEditText();
            // The field starts with the plugin's system password; the password variation masks it
            // as dots.
            this.passwordInput.setText(this.plugin.getSystemPwd());
            this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordRow.addView(this.passwordInput, createRightOfParams(PASSWORD_VIEW_ID));
        }

        // Only editable mode gets a confirm button, so the read-only form has no way to submit.
        if (TextUtils.isEmpty(this.securityQuestion)) {
            RelativeLayout buttonContainer = new RelativeLayout(this.activity);
            RelativeLayout.LayoutParams buttonContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // Anchored to the password row, which is always present when this branch runs because
            // both branches test the same condition.
            buttonContainerParams.addRule(RelativeLayout.BELOW, PASSWORD_ROW_ID);
            buttonContainerParams.topMargin = this.uiTool.scaledDpToPx(15f);
            formContainer.addView(buttonContainer, buttonContainerParams);

            Button button = new Button(this.activity);
            button.setText(this.plugin.getString("chat_btn_sure"));
            button.setTextColor(Color.WHITE);
            button.setBackgroundDrawable(DrawableUtil.createSelector(this.plugin.getDrawable("dgc_confirm_btn_normal.9.png"),
                    this.plugin.getDrawable("dgc_confirm_btn_press.9.png")));
            button.setOnClickListener(this.confirmClickListener);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    this.uiTool.scaledDpToPx(64f));
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonContainer.addView(button, buttonParams);
        }
    }

    /**
     * Swaps the form contents for a success view: a check image, a title with the plugin's
     * safe-level text after it, and a status line ending with the current value of
     * securityQuestion.
     */
    void showBindSuccess() {
        if (this.container != null)
            this.container.removeAllViews();
        RelativeLayout formContainer = this.container;
        RelativeLayout successRow = new RelativeLayout(this.activity);
        successRow.setPadding(this.uiTool.scaledDpToPx(15f), this.uiTool.scaledDpToPx(30f),
                this.uiTool.scaledDpToPx(15f), 0);
        formContainer.addView(successRow, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ImageView photoView = new ImageView(this.activity);
        photoView.setId(PHOTO_ID);
        photoView.setBackgroundDrawable(this.plugin.getDrawable("dgc_check_photo.png"));
        // The check image is 70 by 70 scaled dp with 15 scaled dp of space to its right.
        RelativeLayout.LayoutParams photoParams = new RelativeLayout.LayoutParams(this.uiTool.scaledDpToPx(70f), this.uiTool.scaledDpToPx(70f));
        photoParams.rightMargin = this.uiTool.scaledDpToPx(15f);
        successRow.addView(photoView, photoParams);
        TextView titleView = new TextView(this.activity);
        titleView.setId(SUCCESS_TEXT_ID);
        titleView.setText(this.plugin.getString("dgc_bind_telphone_number_success"));
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The title sits right of the image and the level text sits right of the title, so both
        // share the first line.
        titleTextParams.addRule(RelativeLayout.RIGHT_OF, PHOTO_ID);
        successRow.addView(titleView, titleTextParams);
        TextView levelView = new TextView(this.activity);
        levelView.setText(this.plugin.newCaculateSafeLevel());
        levelView.setTextColor(Color.parseColor("#f80813"));
        levelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        RelativeLayout.LayoutParams levelViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        levelViewParams.addRule(RelativeLayout.RIGHT_OF, SUCCESS_TEXT_ID);
        successRow.addView(levelView, levelViewParams);

        // A LinearLayout is horizontal by default, so the two status texts are placed side by side
        // below the title.
        LinearLayout statusContainer = new LinearLayout(this.activity);
        statusContainer.setId(SUCCESS_LAYOUT_ID);
        statusContainer.setPadding(0, this.uiTool.dpToPx(10f), 0, this.uiTool.dpToPx(10f));
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.RIGHT_OF, PHOTO_ID);
        containerParams.addRule(RelativeLayout.BELOW, SUCCESS_TEXT_ID);
        successRow.addView(statusContainer, containerParams);
        TextView lineOne = new TextView(this.activity);
        lineOne.setTextColor(Color.parseColor("#333333"));
        lineOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        lineOne.setText(this.plugin.getString("dgc_set_mb_success"));
        statusContainer.addView(lineOne, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        TextView lineTwo = new TextView(this.activity);
        lineTwo.setTextColor(Color.parseColor("#4178c9"));
        lineTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        // Shows whatever securityQuestion holds when this method runs, not the value submitted
        // through bindAccount.
        lineTwo.setText(this.securityQuestion);
        statusContainer.addView(lineTwo, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final void onBackPressed() {
        // Delegates to Dialog; since the constructor made the dialog cancelable, back dismisses
        // it.
        super.onBackPressed();
    }

    /**
     * toggleSoftInput flips the keyboard's current state; any exception from the call is ignored.
     */
    private void hideKeyboard() {
        InputMethodManager localInputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            localInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception localException) {
        }
    }

    /**
     * Builds a full-width row 136/3, about 45.33 dp, tall with a 10 dp top margin; an anchor of 0
     * adds no BELOW rule, so the row sits at the parent's top.
     */
    private RelativeLayout.LayoutParams createBelowParams(int anchor) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                this.uiTool.dpToPx(136f / 3f));
        params.topMargin = this.uiTool.dpToPx(10f);
        if (anchor != 0)
            params.addRule(RelativeLayout.BELOW, anchor);
        return params;
    }

    /**
     * Places a view to the right of the labeled anchor with a 10 dp gap, filling the remaining row
     * width and centered vertically.
     */
    private RelativeLayout.LayoutParams createRightOfParams(int anchor) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.leftMargin = this.uiTool.dpToPx(10f);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, anchor);
        return params;
    }

    /**
     * Wraps content and centers it vertically in its RelativeLayout parent.
     */
    private static RelativeLayout.LayoutParams createCenteredParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        return params;
    }

    /**
     * Sends the question, answer and password with type "mb" as a POST to accounts/accountBind;
     * the callback gets this dialog and the question string, so it can act on the dialog when the
     * response arrives.
     */
    void bindAccount(String question, String answer, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("security_question", question);
        params.put("security_answer", answer);
        params.put("password", password);
        params.put("type", "mb");
        ApiClient.request("POST", "accounts/accountBind", params, 4353, null, new SafeQuestionSaveCallback(this, question));
    }

    /**
     * Shared style for the answer and password fields: single line, black 15 sp text, transparent
     * background, 7 dp padding on every side, and the plugin's clear-button drawables.
     */
    private ClearableEditText createEditText() {
        ClearableEditText input = new ClearableEditText(this.activity);
        input.setClearDrawables(this.plugin.getDrawable("dgc_edit_clear.png"), this.plugin.getDrawable("dgc_edit_clear_action.png"));
        input.setTextColor(Color.parseColor("#000000"));
        input.setSingleLine(true);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        input.setPadding(this.uiTool.dpToPx(7f), this.uiTool.dpToPx(7f), this.uiTool.dpToPx(7f), this.uiTool.dpToPx(7f));
        return input;
    }

    /**
     * Requires the constructor to have finished so that container is set; orientation 0 gives 10
     * dp side margins and any other value gives about 33.33 dp, with a 10 dp top and no bottom
     * margin.
     */
    public final void setContainerMargins(int orientation) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.container.getLayoutParams();
        if (orientation == 0) {
            params.setMargins(this.uiTool.dpToPx(10f), this.uiTool.dpToPx(10f), this.uiTool.dpToPx(10f), 0);
        } else {
            params.setMargins(this.uiTool.dpToPx(10000f / 300f), this.uiTool.dpToPx(10f), this.uiTool.dpToPx(10000f / 300f), 0);
        }
        // Reassigning the params makes the container lay out again with the new margins, which
        // apply on top of the padding set in addScrollContainer.
        this.container.setLayoutParams(params);
    }

}
