/*
 * Builds a full-screen translucent dialog for changing the account password, entirely in code. It
 * is a centered panel with a title bar that has a back icon, an account bar, and a content area
 * with old- and new-password rows and a confirm button. The old-password field is prefilled from
 * the plugin. SetPwdConfirmListener validates the fields and calls submitPasswordChange, which
 * posts them to the server; PwdUpdateCallback then toasts the result and dismisses the dialog on
 * success. Views are placed by RelativeLayout rules keyed on fixed numeric ids, so sibling views
 * must keep distinct ids.
 */
package com.dornero.android.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.widget.TopBar;
import com.dornero.android.user.helper.DialogViewHelper;
import com.dornero.android.user.widget.ClearableEditText;
import com.dornero.android.user.widget.DialogSize;
import com.dornero.android.user.impl.UserPlugin;

import java.util.HashMap;

public final class SetPwdDialog extends Dialog
{
  private String tag = "SettingPwdDialog";

  private final int defaultTextSize = 15;
  /**
   * Numeric view ids for the RelativeLayout rules; the layout code repeats the same values as
   * literals, so changing one here means changing those literals too.
   */
  private static final int titleBarId = 10010;
  private static final int containerId = 10100;
  private static final int oldPwdLabelId = 10101;
  private static final int newPwdLabelId = 10102;
  private static final int accountBarId = 10104;
  private static final int oldPwdRowId = 10106;
  private static final int newPwdRowId = 10107;
  /**
   * Content area holding the password rows and the button; setContentMargin and
   * buildPasswordFields read it, so it must be set before either runs.
   */
  private RelativeLayout contentLayout;
  /**
   * Field initialisers run before the constructor body, so both listeners exist when the title bar
   * and button are wired.
   */
  private View.OnClickListener backListener = new SetPwdCancelListener(this);
  private View.OnClickListener confirmListener = new SetPwdConfirmListener(this);
  /**
   * Source of the dp-to-pixel conversions; it is taken from the plugin in the constructor.
   */
  private DialogViewHelper uiScale;
  /**
   * Package-private so the listeners and callback in this package can read the inputs, activity
   * and plugin directly.
   */
  ClearableEditText oldPwdInput;
  ClearableEditText newPwdInput;
  Activity activity;
  UserPlugin plugin;

  public SetPwdDialog(Activity paramActivity, UserPlugin paramUserPlugin)
  {
    // Fullscreen translucent theme; the root gets a transparent background so that only the
    // centered panel is visible.
    super(paramActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    this.activity = paramActivity;
    this.plugin = paramUserPlugin;
    this.uiScale = paramUserPlugin.getUiTool();

    this.setCancelable(true);

    RelativeLayout localRelativeLayout1 = new RelativeLayout(paramActivity);

    localRelativeLayout1.setBackgroundColor(0);

    // The root fills the dialog window (-1 is MATCH_PARENT).
    ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-1, -1);
    setContentView(localRelativeLayout1, localLayoutParams);

    DialogSize localDialogSize = new DialogSize(paramActivity);
    RelativeLayout localRelativeLayout2 = new RelativeLayout(paramActivity);
    localRelativeLayout2.setBackgroundDrawable(paramUserPlugin.getDrawable("dgc_window_bg.9.png"));
    // Panel size comes from DialogSize, using landscape or portrait values for the current
    // orientation; rule 13 centers the panel in the root.
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(DeviceInfo.isLandscape(paramActivity) ? localDialogSize.landscapeWidth : localDialogSize.portraitWidth, DeviceInfo.isLandscape(paramActivity) ? localDialogSize.landscapeHeight : localDialogSize.portraitHeight);
    localLayoutParams4.addRule(13);

    localRelativeLayout1.addView(localRelativeLayout2, localLayoutParams4);

    // Title bar with id 10010, which the account bar and content area are positioned against; its
    // back icon cancels the dialog through backListener.
    Object localObject1 = new TopBar(paramActivity, this.plugin);
    ((TopBar)localObject1).setId(10010);
    ((TopBar)localObject1).setTitle(this.plugin.getResourceManager().getString("title_set_pwd"));
    ((TopBar)localObject1).setLeftIcon(DrawableUtil.createSelector(this.plugin.getDrawable("dgc_image_back_normal.png"), this.plugin.getDrawable("dgc_image_back_press.png")));
    ((TopBar)localObject1).setLeftClickListener(this.backListener);
    ((TopBar)localObject1).hideRightButton(8);
    localRelativeLayout2.addView((View)localObject1);

    Object localObject2 = new AccountLabelLayout(paramActivity);
    ((RelativeLayout)localObject2).setId(10104);
    ((RelativeLayout)localObject2).setBackgroundDrawable(this.plugin.getDrawable("dgc_bar_account_info.png"));
    // The account bar is 52 scaled dp tall and sits below the title bar (rule 3), with a negative
    // top margin of 8 so it overlaps the bar's lower edge, and it is inset 3 on each side.
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, this.uiScale.scaledDpToPx(52F));
    localLayoutParams1.addRule(3, 10010);
    localLayoutParams1.topMargin = (-this.uiScale.scaledDpToPx(8F));
    localLayoutParams1.leftMargin = this.uiScale.scaledDpToPx(3F);
    localLayoutParams1.rightMargin = this.uiScale.scaledDpToPx(3F);
    localRelativeLayout2.addView((View)localObject2, localLayoutParams1);

    RelativeLayout localRelativeLayout3 = new RelativeLayout(paramActivity);
    localRelativeLayout3.setId(10100);
    this.contentLayout = localRelativeLayout3;
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-1, -1);
    // Landscape uses wider side margins (33.3 dp left, 26.7 dp right) than portrait (10 dp each);
    // setContentMargin can change them later.
    if (DeviceInfo.isLandscape(paramActivity))
      localLayoutParams3.setMargins(this.uiScale.dpToPx(33.333332F), this.uiScale.dpToPx(10F), this.uiScale.dpToPx(26.666666F), 0);
    else
      localLayoutParams3.setMargins(this.uiScale.dpToPx(10F), this.uiScale.dpToPx(10F), this.uiScale.dpToPx(10F), 0);
    // Both rules use the BELOW verb, so the second replaces the first and the content is placed
    // under the account bar only.
    localLayoutParams3.addRule(3, 10010);
    localLayoutParams3.addRule(3, 10104);
    localRelativeLayout2.addView(localRelativeLayout3, localLayoutParams3);

    if (this.contentLayout != null)
      this.contentLayout.removeAllViews();
    Object localObject3 = this.contentLayout;

    // The first row (id 10106) has no top rule, so it sits at the top of the content; its
    // background switches between the normal and pressed images.
    RelativeLayout localRelativeLayout4 = new RelativeLayout(paramActivity);
    localRelativeLayout4.setId(10106);
    localRelativeLayout4.setBackgroundDrawable(DrawableUtil.createSelector(this.plugin.getResourceManager().getDrawable("dgc_item_bg_normal.9.png"), this.plugin.getResourceManager().getDrawable("dgc_item_bg_press.9.png")));
    ((RelativeLayout)localObject3).addView(localRelativeLayout4, createRowParams(-1));
    TextView localTextView1 = new TextView(paramActivity);
    localTextView1.setId(10101);
    // -16777216 is opaque black, and size unit 2 is sp, so the labels follow the user's font
    // scale.
    localTextView1.setTextColor(-16777216);
    localTextView1.setTextSize(2, 15.0F);
    localTextView1.setText(this.plugin.getResourceManager().getString("string_old_pwd"));
    localRelativeLayout4.addView(localTextView1, createLabelParams());
    this.oldPwdInput = createPasswordInput();
    // The old-password field starts with whatever plugin.getSystemPwd returns.
    this.oldPwdInput.setText(paramUserPlugin.getSystemPwd());

    // 129 is text with the password variation, so the input is masked.
    this.oldPwdInput.setInputType(129);
    // Despite its name, createBelowParams places the field to the right of the label.
    RelativeLayout.LayoutParams localLayoutParams2 = createBelowParams(10101);

    ClearableEditText localClearableEditText1 = this.oldPwdInput;
    localRelativeLayout4.addView(localClearableEditText1, localLayoutParams2);
    // The second row goes 10 dp below the first through createRowParams(10106).
    RelativeLayout localRelativeLayout5 = new RelativeLayout(paramActivity);
    localRelativeLayout5.setId(10107);
    localRelativeLayout5.setBackgroundDrawable(DrawableUtil.createSelector(this.plugin.getResourceManager().getDrawable("dgc_item_bg_normal.9.png"), this.plugin.getResourceManager().getDrawable("dgc_item_bg_press.9.png")));
    ((RelativeLayout)localObject3).addView(localRelativeLayout5, createRowParams(10106));
    Object localObject4 = new TextView(paramActivity);
    ((TextView)localObject4).setId(10102);
    ((TextView)localObject4).setTextColor(-16777216);
    ((TextView)localObject4).setTextSize(2, 15.0F);
    ((TextView)localObject4).setText(this.plugin.getResourceManager().getString("string_new_pwd"));
    localRelativeLayout5.addView((View)localObject4, createLabelParams());
    this.newPwdInput = createPasswordInput();

    // 145 is text with the visible-password variation, so the new password shows as typed.
    this.newPwdInput.setInputType(145);

    ClearableEditText localClearableEditText2 = this.newPwdInput;
    RelativeLayout.LayoutParams localLayoutParams5 = createBelowParams(10102);
    localRelativeLayout5.addView(localClearableEditText2, localLayoutParams5);

    Button localButton = new Button(paramActivity);
    localButton.setText(paramUserPlugin.getString("chat_btn_sure"));
    localButton.setTextColor(-1);
    localButton.setBackgroundDrawable(DrawableUtil.createSelector(paramUserPlugin.getDrawable("dgc_confirm_btn_normal.9.png"), paramUserPlugin.getDrawable("dgc_confirm_btn_press.9.png")));
    localButton.setOnClickListener(this.confirmListener);
    // The confirm button is 64 scaled dp tall and anchored to the content's bottom (rule 12) with
    // a 20 dp margin; clicks go to confirmListener for validation.
    localObject4 = new RelativeLayout.LayoutParams(-1, this.uiScale.scaledDpToPx(64F));
    ((RelativeLayout.LayoutParams)localObject4).addRule(12);
    ((RelativeLayout.LayoutParams)localObject4).bottomMargin = this.uiScale.scaledDpToPx(20F);
    ((RelativeLayout)localObject3).addView(localButton, (ViewGroup.LayoutParams)localObject4);
  }

  /**
   * Builds the same panel contents as the constructor from helper methods: title bar, account bar,
   * then the content area, which must exist before buildPasswordFields fills it.
   */
  private void buildLayout(RelativeLayout paramRelativeLayout)
  {
    addTitleBar(paramRelativeLayout);
    addAccountBar(paramRelativeLayout);

    RelativeLayout localRelativeLayout = new RelativeLayout(this.activity);
    localRelativeLayout.setId(10100);
    this.contentLayout = localRelativeLayout;
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
    if (DeviceInfo.isLandscape(this.activity))
      localLayoutParams.setMargins(this.uiScale.dpToPx(33.333332F), this.uiScale.dpToPx(10F), this.uiScale.dpToPx(26.666666F), 0);
    else
      localLayoutParams.setMargins(this.uiScale.dpToPx(10F), this.uiScale.dpToPx(10F), this.uiScale.dpToPx(10F), 0);
    localLayoutParams.addRule(3, 10010);
    localLayoutParams.addRule(3, 10104);
    paramRelativeLayout.addView(localRelativeLayout, localLayoutParams);

    buildPasswordFields();
  }

  /**
   * Same title bar as the constructor builds: id 10010, the set-password title, and a back icon
   * wired to backListener.
   */
  private void addTitleBar(RelativeLayout paramRelativeLayout)
  {
    TopBar localTopBar = new TopBar(this.activity, this.plugin);
    localTopBar.setId(10010);
    localTopBar.setTitle(this.plugin.getResourceManager().getString("title_set_pwd"));
    localTopBar.setLeftIcon(DrawableUtil.createSelector(this.plugin.getDrawable("dgc_image_back_normal.png"), this.plugin.getDrawable("dgc_image_back_press.png")));
    localTopBar.setLeftClickListener(this.backListener);
    localTopBar.hideRightButton(8);
    paramRelativeLayout.addView(localTopBar);
  }

  /**
   * Same 52 dp account bar below the title bar as the constructor builds.
   */
  private void addAccountBar(RelativeLayout paramRelativeLayout)
  {
    RelativeLayout localRelativeLayout = new AccountLabelLayout(this.activity);
    localRelativeLayout.setId(10104);
    localRelativeLayout.setBackgroundDrawable(this.plugin.getDrawable("dgc_bar_account_info.png"));
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, this.uiScale.scaledDpToPx(52F));
    localLayoutParams.addRule(3, 10010);
    localLayoutParams.topMargin = (-this.uiScale.scaledDpToPx(8F));
    localLayoutParams.leftMargin = this.uiScale.scaledDpToPx(3F);
    localLayoutParams.rightMargin = this.uiScale.scaledDpToPx(3F);
    paramRelativeLayout.addView(localRelativeLayout, localLayoutParams);
  }

  /**
   * Replaces every child of contentLayout with the two password rows and the confirm button,
   * creating fresh input fields and reassigning oldPwdInput and newPwdInput; contentLayout must
   * already be set, since the later addView calls use it directly.
   */
  private void buildPasswordFields()
  {
    if (this.contentLayout != null)
      this.contentLayout.removeAllViews();
    RelativeLayout localContent = this.contentLayout;

    RelativeLayout localRelativeLayout1 = new RelativeLayout(this.activity);
    localRelativeLayout1.setId(10106);
    localRelativeLayout1.setBackgroundDrawable(DrawableUtil.createSelector(this.plugin.getResourceManager().getDrawable("dgc_item_bg_normal.9.png"), this.plugin.getResourceManager().getDrawable("dgc_item_bg_press.9.png")));
    localContent.addView(localRelativeLayout1, createRowParams(-1));
    TextView localTextView1 = new TextView(this.activity);
    localTextView1.setId(10101);
    localTextView1.setTextColor(-16777216);
    localTextView1.setTextSize(2, 15.0F);
    localTextView1.setText(this.plugin.getResourceManager().getString("string_old_pwd"));
    localRelativeLayout1.addView(localTextView1, createLabelParams());
    this.oldPwdInput = createPasswordInput();
    this.oldPwdInput.setText(this.plugin.getSystemPwd());
    this.oldPwdInput.setInputType(129);
    localRelativeLayout1.addView(this.oldPwdInput, createBelowParams(10101));

    RelativeLayout localRelativeLayout2 = new RelativeLayout(this.activity);
    localRelativeLayout2.setId(10107);
    localRelativeLayout2.setBackgroundDrawable(DrawableUtil.createSelector(this.plugin.getResourceManager().getDrawable("dgc_item_bg_normal.9.png"), this.plugin.getResourceManager().getDrawable("dgc_item_bg_press.9.png")));
    localContent.addView(localRelativeLayout2, createRowParams(10106));
    TextView localTextView2 = new TextView(this.activity);
    localTextView2.setId(10102);
    localTextView2.setTextColor(-16777216);
    localTextView2.setTextSize(2, 15.0F);
    localTextView2.setText(this.plugin.getResourceManager().getString("string_new_pwd"));
    localRelativeLayout2.addView(localTextView2, createLabelParams());
    this.newPwdInput = createPasswordInput();
    this.newPwdInput.setInputType(145);
    localRelativeLayout2.addView(this.newPwdInput, createBelowParams(10102));

    Button localButton = new Button(this.activity);
    localButton.setText(this.plugin.getString("chat_btn_sure"));
    localButton.setTextColor(-1);
    localButton.setBackgroundDrawable(DrawableUtil.createSelector(this.plugin.getDrawable("dgc_confirm_btn_normal.9.png"), this.plugin.getDrawable("dgc_confirm_btn_press.9.png")));
    localButton.setOnClickListener(this.confirmListener);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, this.uiScale.scaledDpToPx(64F));
    localLayoutParams.addRule(12);
    localLayoutParams.bottomMargin = this.uiScale.scaledDpToPx(20F);
    localContent.addView(localButton, localLayoutParams);
  }

  /**
   * Toggles the soft keyboard rather than forcing it open, so calling it while the keyboard is
   * showing hides it; any exception is swallowed.
   */
  private void showKeyboard()
  {
    InputMethodManager imm =(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    try
    {
      //切换软键盘的显示状态
      imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }catch(Exception e)
    {
      
    }
  }
  
  /**
   * Shared setup for both password fields: clear icons, black 15 sp text, a transparent background
   * and 7 dp padding; callers set the input type.
   */
  private ClearableEditText createPasswordInput()
  {
    ClearableEditText localClearableEditText = new ClearableEditText(this.activity);
    localClearableEditText.setClearIcons(this.plugin.getResourceManager().getDrawable("dgc_edit_clear.png"), this.plugin.getResourceManager().getDrawable("dgc_edit_clear_action.png"));
    localClearableEditText.setTextColor(Color.parseColor("#000000"));
    localClearableEditText.setBackgroundColor(0);
    localClearableEditText.setTextSize(2, 15.0F);
    localClearableEditText.setPadding(this.uiScale.dpToPx(7F), this.uiScale.dpToPx(7F), this.uiScale.dpToPx(7F), this.uiScale.dpToPx(7F));

    return localClearableEditText;
  }

  /**
   * Full width and wrap-content height, placed right of the given view id (rule 1) and vertically
   * centered (rule 15) within the row.
   */
  private static RelativeLayout.LayoutParams createBelowParams(int paramInt)
  {
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams.addRule(1, paramInt);
    localLayoutParams.addRule(15);
    return localLayoutParams;
  }

  /**
   * Rows are 45.3 dp tall; -1 marks the first row, which gets no anchor, while any other id places
   * the row 10 dp below that view.
   */
  private RelativeLayout.LayoutParams createRowParams(int paramInt)
  {
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, this.uiScale.dpToPx(45.333332F));
    if (paramInt != -1)
    {
      localLayoutParams.topMargin = this.uiScale.dpToPx(10F);
      localLayoutParams.addRule(3, paramInt);
    }
    return localLayoutParams;
  }

  /**
   * The label wraps its text, sits 10 dp from the row's left edge and is vertically centered.
   */
  private RelativeLayout.LayoutParams createLabelParams()
  {
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams.leftMargin = this.uiScale.dpToPx(10F);
    localLayoutParams.addRule(15);
    return localLayoutParams;
  }

  /**
   * 0 gives 10 dp side margins; any other value gives 33.3 dp on both sides, where the
   * constructor's landscape right margin is 26.7. The top stays 10 dp and the bottom 0.
   */
  public final void setContentMargin(int paramInt)
  {
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.contentLayout.getLayoutParams();
    if (paramInt == 0)
      localLayoutParams.setMargins(this.uiScale.dpToPx(10F), this.uiScale.dpToPx(10F), this.uiScale.dpToPx(10F), 0);
    else
      localLayoutParams.setMargins(this.uiScale.dpToPx(33.333332F), this.uiScale.dpToPx(10F), this.uiScale.dpToPx(33.333332F), 0);
    this.contentLayout.setLayoutParams(localLayoutParams);
  }

public final void submitPasswordChange(String oldPwd, String newPwd)
  {
    // The server gets the trimmed passwords under old_password and new_password, plus a fixed type
    // field; PwdUpdateCallback handles the reply, so the dialog stays open unless the change
    // succeeds.
    HashMap<String, String> params = new HashMap();
    params.put("old_password", oldPwd);
    params.put("new_password", newPwd);
    params.put("type", "2");
    ApiClient.request(
    		"POST", 
    		"account/update_security", 
    		params, 
    		4353,
    		null, 
    		new PwdUpdateCallback(this));   
  }

  /**
   * Dialog's default back handling cancels the dialog, since the constructor made it cancelable.
   */
  public final void onBackPressed()
  {
    super.onBackPressed();
  }
}
