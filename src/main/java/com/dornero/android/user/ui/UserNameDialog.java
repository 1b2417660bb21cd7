/*
 * Builds a full-screen dialog for changing the account's user name. It has a title bar with cancel
 * and submit actions, a bordered row with a label and a clearable input prefilled with the current
 * nickname, and a caption below. The listener classes kept in fields read and write the dialog's
 * package fields (activity, plugin, usernameInput, genderView, genderIndex) directly. On submit,
 * SubmitClickListener checks the name, submitUserName posts it, and UsernameUpdateCallback applies
 * the server's answer to the account and the input. updateMargins can later switch the content's
 * side margins.
 */
package com.dornero.android.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.widget.TopBar;
import com.dornero.android.user.widget.ClearableEditText;
import com.dornero.android.user.impl.UserPlugin;

import java.util.HashMap;

public final class UserNameDialog
  extends Dialog
{
  /**
   * View ids used by the RelativeLayout rules. The constructor, initFrame and initContent use the
   * same numbers as literals, so a changed value must also be changed there.
   */
  private static final int ID_TITLE_BAR = 10010;
  private static final int ID_CONTENT = 10100;
  private static final int ID_LABEL = 10101;
  private static final int ID_INPUT_BOX = 10102;
  private static final int ID_CAPTION = 10103;
  private static final int ID_EXTRA_1 = 10104;
  private static final int ID_EXTRA_2 = 10105;
  /**
   * Package-private so the listener and callback classes can reach the activity, plugin and views
   * without getters.
   */
  Activity activity;
  UserPlugin plugin;
  String tag = "SettingUserNameDialog";
  private RelativeLayout rootLayout;
  private TopBar titleBar;
  private RelativeLayout contentLayout;
  ClearableEditText usernameInput;
  TextView genderView;
  TextView tipView;
  /**
   * Stays 0 until a gender is picked; GenderItemClickListener then sets 1 for male or 2 for
   * female.
   */
  int genderIndex = 0;
  int flag = 0;
  private float density;
  /**
   * Field initializers run before the constructor body, so these listeners already exist when the
   * title bar is wired.
   */
  private View.OnClickListener genderClickListener = new GenderClickListener(this);
  private View.OnClickListener birthdayClickListener = new BirthdayClickListener(this);
  private View.OnClickListener cancelClickListener = new CancelClickListener(this);

  private TextWatcher nicknameWatcher = new NicknameTextWatcher(this);

  private View.OnClickListener submitClickListener = new SubmitClickListener(this);

  public UserNameDialog(Activity activity, UserPlugin plugin) {
    // Uses a fullscreen theme with no title; the TopBar added below serves as the visible header.
    super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
    this.activity = activity;
    this.plugin = plugin;
    setCancelable(true);
    this.density = DeviceInfo.getDensity(this.activity);

    this.rootLayout = new RelativeLayout(this.activity);
    // -1 is MATCH_PARENT, so the root fills the dialog window.
    setContentView(this.rootLayout, new ViewGroup.LayoutParams(-1, -1));

    ScrollView scrollView = new ScrollView(this.activity);
    // fillViewport stretches the inner layout to at least the scroll view's height when there is
    // little content.
    scrollView.setFillViewport(true);
    scrollView.setBackgroundColor(Color.parseColor("#f5f5f5"));
    this.rootLayout.addView(scrollView, new ViewGroup.LayoutParams(-1, -1));

    RelativeLayout relativeLayout = new RelativeLayout(this.activity);
    scrollView.addView(relativeLayout, new ViewGroup.LayoutParams(-1, -1));

    this.titleBar = new TopBar(this.activity, this.plugin);
    this.titleBar.setId(10010);
    relativeLayout.addView(this.titleBar);

    RelativeLayout localRelativeLayout = new RelativeLayout(this.activity);
    localRelativeLayout.setId(10100);
    this.contentLayout = localRelativeLayout;
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);

    // Landscape uses wider side margins (33.333332dp) than portrait (10dp). The top is 10dp and
    // the bottom 0 in both, the same values updateMargins uses.
    if (DeviceInfo.isLandscape(this.activity))
      localLayoutParams.setMargins(this.plugin.getUiTool().dpToPx(33.333332F), this.plugin.getUiTool().dpToPx(10.0F), this.plugin.getUiTool().dpToPx(33.333332F), 0);
    else {
      localLayoutParams.setMargins(this.plugin.getUiTool().dpToPx(10.0F), this.plugin.getUiTool().dpToPx(10.0F), this.plugin.getUiTool().dpToPx(10.0F), 0);
    }
    // Rule 3 is BELOW, so the content sits under the view with id 10010, the title bar.
    localLayoutParams.addRule(3, 10010);
    relativeLayout.addView(localRelativeLayout, localLayoutParams);

    if (this.contentLayout != null) {
      this.contentLayout.removeAllViews();
    }

    RelativeLayout aRelativeLayout = this.contentLayout;
    // The left button cancels the dialog; the right button checks the name and submits it.
    this.titleBar.setTitle(this.plugin.getResourceManager().getString("title_set_username"));
    this.titleBar.setLeftClickListener(this.cancelClickListener);
    this.titleBar.setRightClickListener(this.submitClickListener);

    TextView usernameLabelView = new TextView(this.activity);
    usernameLabelView.setId(10101);
    // -16777216 is 0xFF000000, opaque black; text size unit 2 is sp.
    usernameLabelView.setTextColor(-16777216);
    usernameLabelView.setTextSize(2, 17.333334F);
    usernameLabelView.setText(this.plugin.getResourceManager().getString("string_username"));
    RelativeLayout.LayoutParams nicknameParams = createLabelParams();

    RelativeLayout usernameLayout = new RelativeLayout(this.activity);
    usernameLayout.setId(10102);
    // The row's background is a nine-patch drawable loaded by file name from the plugin's
    // resources.
    usernameLayout.setBackgroundDrawable(this.plugin.getResourceManager().getDrawable("dgc_input_bg.9.png"));
    RelativeLayout.LayoutParams usernameParams = createInputBoxParams();
    aRelativeLayout.addView(usernameLayout, usernameParams);

    usernameLayout.addView(usernameLabelView, nicknameParams);
    this.usernameInput = createUsernameInput();

    // If the nickname is null, the input stays empty and no NicknameTextWatcher is attached, so
    // the 16-character trim does not apply. The selection puts the cursor after the prefilled
    // name.
    if (this.plugin.getAccount().player.nickname != null) {
      this.usernameInput.setText(this.plugin.getAccount().player.nickname);
      this.usernameInput.setSelection(this.plugin.getAccount().player.nickname.length());
      this.usernameInput.addTextChangedListener(this.nicknameWatcher);
    }
    ClearableEditText localClearableEditText = this.usernameInput;
    // createInputParams places the input right of the label and lets it fill the rest of the row.
    RelativeLayout.LayoutParams localLayoutParams1 = createInputParams(10101);
    usernameLayout.addView(localClearableEditText, localLayoutParams1);

    TextView tipTextView = new TextView(this.activity);
    tipTextView.setId(10103);
    tipTextView.setTextColor(Color.parseColor("#999999"));
    tipTextView.setTextSize(2, 14.666667F);
    tipTextView.setText(this.plugin.getResourceManager().getString("string_caption"));
    // nicknameParams is reused for the caption: wrap-content size, below the input row (id 10102),
    // with a 10dp gap above.
    nicknameParams = new RelativeLayout.LayoutParams(-2, -2);
    nicknameParams.addRule(3, 10102);
    nicknameParams.topMargin = this.plugin.getUiTool().dpToPx(10.0F);
    aRelativeLayout.addView(tipTextView, nicknameParams);
  }

  /**
   * Adds a title bar and a margined content container to the given layout the same way the
   * constructor's first half does, and stores both in fields.
   */
  private void initFrame(RelativeLayout paramRelativeLayout) {
    this.titleBar = new TopBar(this.activity, this.plugin);
    this.titleBar.setId(10010);
    paramRelativeLayout.addView(this.titleBar);

    RelativeLayout localRelativeLayout = new RelativeLayout(this.activity);
    localRelativeLayout.setId(10100);
    this.contentLayout = localRelativeLayout;
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);

    if (DeviceInfo.isLandscape(this.activity))
      localLayoutParams.setMargins(this.plugin.getUiTool().dpToPx(33.333332F), this.plugin.getUiTool().dpToPx(10.0F), this.plugin.getUiTool().dpToPx(33.333332F), 0);
    else {
      localLayoutParams.setMargins(this.plugin.getUiTool().dpToPx(10.0F), this.plugin.getUiTool().dpToPx(10.0F), this.plugin.getUiTool().dpToPx(10.0F), 0);
    }
    localLayoutParams.addRule(3, 10010);
    paramRelativeLayout.addView(localRelativeLayout, localLayoutParams);
  }

  /**
   * Clears the content container and rebuilds its children, then rewires the title bar, following
   * the constructor's second half. titleBar and contentLayout must already be set, as initFrame
   * leaves them.
   */
  private void initContent()
  {
    if (this.contentLayout != null) {
      this.contentLayout.removeAllViews();
    }
    RelativeLayout content = this.contentLayout;
    titleBar.setTitle(plugin.getResourceManager().getString("title_set_username"));
    titleBar.setLeftClickListener(cancelClickListener);
    titleBar.setRightClickListener(submitClickListener);

    TextView localTextView1 = new TextView(this.activity);
    localTextView1.setId(10101);
    localTextView1.setTextColor(-16777216);
    localTextView1.setTextSize(2, 17.333334F);
    localTextView1.setText(this.plugin.getResourceManager().getString("string_username"));
    RelativeLayout.LayoutParams localLayoutParams1 = createLabelParams();

    RelativeLayout layoutInputLayout = new RelativeLayout(this.activity);
    layoutInputLayout.setId(10102);
    layoutInputLayout.setBackgroundDrawable(plugin.getResourceManager().getDrawable("dgc_input_bg.9.png"));
    RelativeLayout.LayoutParams layoutUsernameParams = createInputBoxParams();
    content.addView(layoutInputLayout, layoutUsernameParams);

    layoutInputLayout.addView(localTextView1, localLayoutParams1);

    // A new input replaces usernameInput, so listeners that read the field see the new view.
    this.usernameInput = createUsernameInput();

    if (plugin.getAccount().player.nickname != null) {
      this.usernameInput.setText(this.plugin.getAccount().player.nickname);
      this.usernameInput.setSelection(plugin.getAccount().player.nickname.length());
      this.usernameInput.addTextChangedListener(nicknameWatcher);
    }
    ClearableEditText localClearableEditText = this.usernameInput;
    RelativeLayout.LayoutParams localLayoutParams3 = createInputParams(10101);
    layoutInputLayout.addView(localClearableEditText, localLayoutParams3);

    TextView localTextView3 = new TextView(this.activity);
    localTextView3.setId(10103);
    localTextView3.setTextColor(Color.parseColor("#999999"));
    localTextView3.setTextSize(2, 14.666667F);
    localTextView3.setText(this.plugin.getResourceManager().getString("string_caption"));
    localLayoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams1.addRule(3, 10102);
    localLayoutParams1.topMargin = this.plugin.getUiTool().dpToPx(10.0F);
    content.addView(localTextView3, localLayoutParams1);
  }

  /**
   * Posts the name as "user_name" through ApiClient. UsernameUpdateCallback gets this dialog and
   * the name so it can store the name on success or reset the input on rejection. No checks run
   * here; SubmitClickListener checks the name before calling.
   */
  public final void submitUserName(String paramString) {
    HashMap localHashMap = new HashMap();
    localHashMap.put("user_name", paramString);
    ApiClient.request("POST", "accounts/updateUserName", localHashMap, 4353, null, new UsernameUpdateCallback(this, paramString));
  }

  @Override
  public final void onBackPressed()
  {
    super.onBackPressed();
  }

  /**
   * Requests focus on the input, then hides the keyboard for the input's window; any exception
   * thrown along the way is ignored.
   */
  private void hideSoftInput() {
    InputMethodManager localInputMethodManager = (InputMethodManager)this.activity.getSystemService("input_method");
    try {
      this.usernameInput.requestFocus();
      localInputMethodManager.hideSoftInputFromWindow(this.usernameInput.getWindowToken(), 0);
    }
    catch (Exception localException)
    {
    }
  }

  @Override
  public final void onContentChanged()
  {
    super.onContentChanged();
    // Writes a line to stderr on each content change, after the default handling.
    System.err.println("contentchange");
  }

  /**
   * Builds the name input with two clear drawables from plugin resources, black 17.33sp text, and
   * a transparent background so the row's nine-patch shows through. It has 7dp padding on every
   * side.
   */
  private ClearableEditText createUsernameInput() {
    ClearableEditText localClearableEditText = new ClearableEditText(this.activity);
    localClearableEditText.setClearDrawables(this.plugin.getResourceManager().getDrawable("dgc_edit_clear.png"), 
        this.plugin.getResourceManager().getDrawable("dgc_edit_clear_action.png"));
    localClearableEditText.setTextColor(Color.parseColor("#000000"));
    localClearableEditText.setBackgroundColor(0);
    localClearableEditText.setTextSize(2, 17.333334F);
    localClearableEditText.setPadding(this.plugin.getUiTool().dpToPx(7.0F), 
        this.plugin.getUiTool().dpToPx(7.0F), 
        this.plugin.getUiTool().dpToPx(7.0F), 
        this.plugin.getUiTool().dpToPx(7.0F));

    return localClearableEditText;
  }

  /**
   * Full width and wrap-content height, vertically centered (rule 15), and right of the label
   * (rule 1 is RIGHT_OF, with id 10101).
   */
  private static RelativeLayout.LayoutParams createInputParams(int paramInt)
  {
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams.addRule(15);
    localLayoutParams.addRule(1, 10101);
    return localLayoutParams;
  }

  /**
   * Full width with a fixed height of 45.333332dp, converted to pixels by the plugin's UiTool.
   */
  private RelativeLayout.LayoutParams createInputBoxParams()
  {
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, plugin.getUiTool().dpToPx(45.333332F));
    return localLayoutParams;
  }

  /**
   * Wrap-content label, vertically centered in its row with a 10dp left margin.
   */
  private RelativeLayout.LayoutParams createLabelParams()
  {
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams.leftMargin = this.plugin.getUiTool().dpToPx(10.0F);
    localLayoutParams.addRule(15);
    return localLayoutParams;
  }

  // 0 selects the narrow side margins, any other value the wide ones
  public final void updateMargins(int paramInt)
  {
    // Relies on the container having been added to its parent, which the constructor does, so it
    // already has RelativeLayout params to change.
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.contentLayout.getLayoutParams();
    if (paramInt == 0) {
      localLayoutParams.setMargins(this.plugin.getUiTool().dpToPx(10.0F), this.plugin.getUiTool().dpToPx(10.0F), this.plugin.getUiTool().dpToPx(10.0F), 0);
    } else {
      localLayoutParams.setMargins(this.plugin.getUiTool().dpToPx(33.333332F), this.plugin.getUiTool().dpToPx(10.0F), this.plugin.getUiTool().dpToPx(33.333332F), 0);
    }
    // Setting the params back applies the new margins and lays the view out again; for example,
    // paramInt 1 gives 33.333332dp side margins.
    this.contentLayout.setLayoutParams(localLayoutParams);
  }
}
