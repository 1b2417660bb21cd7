/*
 * Builds a recharge screen in one of two layouts, picked by the price argument: a grid of preset
 * amounts plus a free-amount field when price is zero or less, or a fixed order summary with a
 * support check when price is positive. A pay tap validates the chosen or fixed amount, saves it
 * to preferences so the next opening preselects it, and sends a payments/create request through
 * ApiClient. The grid selection held in AmountAdapter and the text in amountInput are the two
 * amount sources; a grid tap clears the field and focusing the field clears the selection, so only
 * one is active. Grid taps, the field gaining focus and pay taps each record a recharge event
 * through DsStateAPI and EventReporter. performTenpay opens a web payment page in a
 * WebPaymentFragment, which goBack then steps back through or removes.
 */
package com.dornero.android.charge.tenpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dsstate.track.DsStateAPI;
import com.s1.stat.EventReporter;
import com.s1.lib.config.Config;
import com.s1.lib.widget.DrawableButton;
import com.s1.lib.widget.StateButton;
import com.s1.lib.util.DisplayUtil;
import com.s1.lib.util.DrawableUtil;
import com.s1.lib.util.IdGenerator;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.SdkContext;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;
import com.s1.lib.plugin.interfaces.ChargeInterface;
import com.s1.lib.plugin.interfaces.UserInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * The two layouts share these listener methods, but onItemClick, onFocusChange and getFinalMoney
 * touch views that only the amount-grid layout builds, which exists only when price is zero or
 * less.
 */
public class TenpayFragment extends Fragment
  implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, ChargeInterface.ChargeFragment
{
  /**
   * Sentinel that getFinalMoney returns when nothing is selected or typed. The code compares
   * against the literal -1.0F, and -1 also means no selection in AmountAdapter and nothing saved
   * in preferences.
   */
  private static final float INVALID_AMOUNT = -1.0F;
  /**
   * Sentinel that getFinalMoney returns for a typed amount below 10, not a multiple of 10, or not
   * a whole number. The code uses the literal -2.0F.
   */
  private static final float AMOUNT_NOT_TEN_MULTIPLE = -2.0F;
  /**
   * Id given to the pay button in both layouts; onClick switches on the literal 301.
   */
  private static final int PAY_BUTTON_ID = 301;
  /**
   * Id of the help link in both layouts; onClick switches on the literal 302.
   */
  private static final int HELP_BUTTON_ID = 302;
  private static final String LOG_TAG = "TenpayCharge";
  /**
   * Supplies every string, color, drawable and toast used here, including inside AmountAdapter. It
   * is set in onCreate, which runs before onCreateView, so the view builders can rely on it.
   */
  ChargeFrameInterface chargeFrame;
  /**
   * Set in onAttach. Every pixel size here is dp times this value, e.g. 20dp at density 2.0 gives
   * 40px of padding.
   */
  private float density;
  /**
   * Free-amount field, built only by initContent, so it stays null in the fixed-price layout.
   */
  private EditText amountInput;
  private AmountAdapter amountAdapter;
  /**
   * Used in the preference key, in the event data and as the paymethod request parameter.
   */
  int methodId;
  /**
   * Chooses 5 grid columns when true and 4 when false.
   */
  private boolean landscape;
  /**
   * Preset amounts for the grid; onItemClick indexes this same array by grid position.
   */
  private float[] values;
  /**
   * Amount preselected in the grid, or typed into the field when it is not a preset. onCreate
   * replaces it with the last saved amount.
   */
  private float defaultValue;
  /**
   * Fixed order price. A value above 0 selects the order-summary layout and is charged as it is.
   */
  private float price;
  private String desc;
  /**
   * Upper price limit, applied only when it is above 0.
   */
  private float limitPrice;
  /**
   * Prices this method accepts; null or empty accepts any price.
   */
  private float[] supportValues;
  /**
   * Number text that marks one grid amount with a badge icon; AmountAdapter.getView parses it as
   * an int.
   */
  private String moneyIdentifier;
  private ChargeInterface callback;
  /**
   * Web payment page added by performTenpay; null when none is shown.
   */
  private WebPaymentFragment webFragment;

  /**
   * onCreate reads the arguments back, so keys such as methodId, values and price must be set in
   * extra.
   */
  public static TenpayFragment newInstance(Bundle extra)
  {
    TenpayFragment f = new TenpayFragment();
    f.setArguments(extra);

    return f;
  }

  /**
   * Returns true when a web payment page was still in progress, whether it stepped back inside
   * itself or was removed because it could not. Returns false when there is no page or a finished
   * page was just removed. Nulling the field after removal keeps the next call from acting on that
   * page again.
   */
  public boolean goBack() {
    boolean showToast = false;

    if (this.webFragment != null) {
      if (this.webFragment.isFinished()) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this.webFragment);
        ft.commit();

        this.webFragment = null;
      } else {
        if (!this.webFragment.goBack()) {
          FragmentTransaction ft = getFragmentManager().beginTransaction();
          ft.remove(this.webFragment);
          ft.commit();

          this.webFragment = null;
        }
        showToast = true;
      }
    }

    return showToast;
  }

  /**
   * Missing arguments leave every field at zero, false or null.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Bundle extra = getArguments();
    if (extra != null) {
      this.methodId = extra.getInt("methodId");
      this.values = extra.getFloatArray("values");
      this.landscape = extra.getBoolean("landscape");
      this.defaultValue = extra.getFloat("default_value");
      this.price = extra.getFloat("price");
      this.desc = extra.getString("desc");
      this.limitPrice = extra.getFloat("limit_price");
      this.supportValues = extra.getFloatArray("support_value");
      this.moneyIdentifier = extra.getString("money_identifier");
    }

    // Last successful pay amount, stored per method under charge_ plus methodId, so methodId 3
    // reads charge_3. The value is -1 when nothing was saved.
    float lastSelectedMoney = getActivity()
      .getSharedPreferences("charge_v2", 
      0).getFloat(new StringBuilder().append("charge_").append(this.methodId).toString(), 
      -1.0F);
    if (lastSelectedMoney != -1.0F)
    {
      this.defaultValue = lastSelectedMoney;
    }
    else
    {
      // First opening for this method: the argument default is reported as a 2009 event, the same
      // event that a grid tap sends.
      float initDefaultValue = this.defaultValue;
      Map dsData = new HashMap();
      dsData.put("type", Integer.valueOf(2009));
      dsData.put("pay_type", Integer.valueOf(this.methodId));
      dsData.put("pay_money", Float.valueOf(initDefaultValue));

      DsStateAPI.onRechargeEvent(dsData);
      Map data = new HashMap();
      data.put("pay_type", String.valueOf(this.methodId));
      data.put("pay_money", String.valueOf(initDefaultValue));
      EventReporter.report("2009", data);
    }
    // If the plugin lookup fails, the host activity is finished, because every view builder
    // depends on chargeFrame.
    try
    {
      this.chargeFrame = ((ChargeFrameInterface)PluginManager.getInstance(null).getPlugin("charge"));
    } catch (Exception e) {
      getActivity().finish();
    }
  }

  /**
   * Returns no view when there is no container. Otherwise a price of 0 or less gives the amount
   * grid and a positive price gives the fixed order summary.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    if (container == null) {
      return null;
    }
    return this.price <= 0.0F ? init() : init2();
  }

  /**
   * onAttach runs before onCreate and onCreateView, so density is set before any size is computed.
   */
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.density = DisplayUtil.getDensity(activity);
  }

  /**
   * Fixed-price layout: a greeting, a panel with the goods name and price, an unsupported-reason
   * line, the pay button and the help link. No grid or amount field is built, so amountAdapter and
   * amountInput stay null.
   */
  private View init2()
  {
    Activity activity = getActivity();
    LinearLayout ll = new LinearLayout(activity);
    ll.setOrientation(1);
    ll.setBackgroundColor(this.chargeFrame.getColor("content_bg"));
    ll.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

    boolean land = this.landscape;
    int padding = (int)(20.0F * this.density);
    ll.setPadding(padding, padding, padding, 0);

    TextView tvOrderLabel = new TextView(activity);
    // An empty nickname falls back to the default name. A nickname of 12 or more characters is cut
    // to 12, and nickLength then marks where the nickname color ends.
    String nickName = (String)((UserInterface)PluginManager.getInstance(activity).getPlugin("user")).getExtendValue("LAST_LOGIN_NICK_NAME");
    if (TextUtils.isEmpty(nickName)) {
      nickName = this.chargeFrame.getString("default_username");
    }
    int nickLength = nickName.length();
    if (nickName.length() >= 12) {
      nickName = nickName.substring(0, 12);
      nickLength = nickName.length();
    }

    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append(nickName);
    ssb.append("，");
    ssb.append(this.chargeFrame.getString("tips_Order_info"));

    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The nickname gets one color and the rest of the
    // sentence, from the comma on, gets another.
    ssb.setSpan(new ForegroundColorSpan(this.chargeFrame.getColor("nickname")), 0, nickLength, 33);
    ssb.setSpan(new ForegroundColorSpan(this.chargeFrame.getColor("nickname_other")), nickLength, 
      ssb.length(), 33);

    tvOrderLabel.setText(ssb);
    tvOrderLabel.setTextSize(18.0F);
    tvOrderLabel.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    tvOrderLabel.setSingleLine();
    ll.addView(tvOrderLabel);

    LinearLayout inputLayout = new LinearLayout(activity);
    Drawable normal = this.chargeFrame.getDrawable("dgc_charge_input_normal.9.png");
    Drawable pressed = this.chargeFrame.getDrawable("dgc_charge_input_press.9.png");
    inputLayout.setBackgroundDrawable(DrawableUtil.newSelector(normal, pressed));
    land = this.landscape;
    padding = (int)(15.0F * this.density);
    int vPadding = (int)(15.0F * this.density);
    inputLayout.setPadding(padding, vPadding, padding, vPadding);
    inputLayout.setOrientation(1);
    LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(-1, -2);
    land = this.landscape;
    inputLp.topMargin = (int)(15.0F * this.density);
    inputLp.bottomMargin = (int)(15.0F * this.density);
    inputLayout.setLayoutParams(inputLp);
    ll.addView(inputLayout);

    TextView tvGoodsName = new TextView(activity);
    ssb = new SpannableStringBuilder();
    String goodsNameLabel = this.chargeFrame.getString("goods_name_label");
    int goodsNameLabelLen = goodsNameLabel.length();

    ssb.append(goodsNameLabel);
    ssb.append(this.desc);

    ssb.setSpan(
      new ForegroundColorSpan(this.chargeFrame.getColor("goods_name_label")), 0, 
      goodsNameLabelLen, 33);
    ssb.setSpan(
      new ForegroundColorSpan(this.chargeFrame.getColor("goods_name_value")), 
      goodsNameLabelLen, ssb.length(), 33);
    tvGoodsName.setText(ssb);
    tvGoodsName.setTextSize(17.0F);
    tvGoodsName.setSingleLine();
    tvGoodsName.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    inputLayout.addView(tvGoodsName);

    TextView tvGoodsPrice = new TextView(activity);
    ssb = new SpannableStringBuilder();
    String goodsPriceLabel = this.chargeFrame.getString("goods_price_label");
    int goodsPriceLabelLen = goodsPriceLabel.length();
    ssb.append(goodsPriceLabel);
    // String.valueOf on a float always prints a decimal point, so a price of 6 shows as 6.0
    // followed by 元.
    ssb.append(String.valueOf(this.price));
    ssb.append("元");
    ssb.setSpan(
      new ForegroundColorSpan(this.chargeFrame.getColor("goods_price_label")), 0, 
      goodsPriceLabelLen, 33);
    ssb.setSpan(
      new ForegroundColorSpan(this.chargeFrame.getColor("goods_price_value")), 
      goodsPriceLabelLen, ssb.length(), 33);
    tvGoodsPrice.setText(ssb);
    tvGoodsPrice.setTextSize(17.0F);
    tvGoodsPrice.setSingleLine();
    LinearLayout.LayoutParams lLp = new LinearLayout.LayoutParams(-1, -2);
    land = this.landscape;
    lLp.topMargin = (int)(12.0F * this.density);
    tvGoodsPrice.setLayoutParams(lLp);
    inputLayout.addView(tvGoodsPrice);

    // Visibility 8 is GONE and 0 is VISIBLE, so the reason line takes space only when this method
    // cannot pay the order.
    TextView tvNotSupportReason = new TextView(activity);
    if (isPayMethodSupport())
      tvNotSupportReason.setVisibility(8);
    else {
      tvNotSupportReason.setVisibility(0);
      tvNotSupportReason.setText(getNotSupportReason());
    }
    tvNotSupportReason.setTextColor(this.chargeFrame.getColor("order_exceed_limit_price"));
    tvNotSupportReason.setTextSize(16.0F);
    LinearLayout.LayoutParams tvNotSupportLp = new LinearLayout.LayoutParams(-1, -2);
    land = this.landscape;
    tvNotSupportLp.bottomMargin = (int)(15.0F * this.density);
    tvNotSupportReason.setLayoutParams(tvNotSupportLp);
    ll.addView(tvNotSupportReason);

    StateButton btnPay = new StateButton(activity);
    btnPay.setTextColor(-1);
    btnPay.setText(this.chargeFrame.getString("c_yeepay_charge"));

    btnPay.setTextSize(18.0F);
    // An unsupported order gets a gray button with no listener, so in that case onClick never
    // receives id 301 from this layout.
    if (isPayMethodSupport()) {
      btnPay.setClickable(true);
      btnPay.setStateDrawables(this.chargeFrame
        .getDrawable("dgc_btn_green_normal.9.png"), 
        this.chargeFrame
        .getDrawable("dgc_btn_green_pressed.9.png"));
      btnPay.setOnClickListener(this);
    } else {
      btnPay.setClickable(false);
      btnPay.setStateDrawables(this.chargeFrame
        .getDrawable("dgc_btn_gray_not_clickable.9.png"), 
        this.chargeFrame
        .getDrawable("dgc_btn_gray_not_clickable.9.png"));
      btnPay.setOnClickListener(null);
    }

    btnPay.setGravity(17);
    btnPay.setId(301);
    btnPay.setLayoutParams(new LinearLayout.LayoutParams(-1, 
      (int)(62.0F * this.density)));
    ll.addView(btnPay);

    // Underlined bold help link with id 302; onClick opens the help dialog for this method.
    TextView btnChargeDesc = new TextView(activity);
    btnChargeDesc.setId(302);

    btnChargeDesc.setTextSize(16.0F);

    SpannableString spannSttring = new SpannableString(this.chargeFrame
      .getString("c_yeepay_charge_desc"));
    spannSttring.setSpan(new UnderlineSpan(), 0, spannSttring.length(), 
      33);
    btnChargeDesc.setText(spannSttring);
    btnChargeDesc.setTextColor(this.chargeFrame.getColor("charge_desc_btn"));

    btnChargeDesc.setTextScaleX(0.9F);
    btnChargeDesc.setTypeface(null, 1);
    LinearLayout.LayoutParams helpBtnLp = new LinearLayout.LayoutParams(-2, -2);

    // Gravity 5 is RIGHT, which puts the link at the right edge of the column.
    helpBtnLp.gravity = 5;
    land = this.landscape;
    helpBtnLp.topMargin = (int)(15.0F * this.density);
    btnChargeDesc.setLayoutParams(helpBtnLp);
    btnChargeDesc.setOnClickListener(this);
    ll.addView(btnChargeDesc);
    return ll;
  }
  /**
   * With a limit above 0, any price over the limit fails. Otherwise, when supportValues has
   * entries, the price must exactly equal one of them. Example with limit 100 and supportValues
   * [10, 30, 50]: 150 fails on the limit, 30 passes and 40 fails. With no limit and no
   * supportValues, every price passes.
   */
  private boolean isPayMethodSupport() {
    boolean result = true;
    if (this.limitPrice > 0.0F) {
      if (this.price > this.limitPrice)
        result = false;
      else if ((this.supportValues != null) && (this.supportValues.length != 0))
      {
        result = false;
        for (int i = 0; i < this.supportValues.length; i++)
          if (this.price == this.supportValues[i]) {
            result = true;
            break;
          }
      }
    }
    else if ((this.supportValues != null) && (this.supportValues.length != 0))
    {
      result = false;
      for (int i = 0; i < this.supportValues.length; i++)
        if (this.price == this.supportValues[i]) {
          result = true;
          break;
        }
    }

    return result;
  }
  /**
   * Gives the over-limit message only when the limit check is what fails, and the generic
   * unsupported message otherwise. It is called only when isPayMethodSupport returned false.
   */
  private String getNotSupportReason() {
    String result = this.chargeFrame.getString("pay_method_not_support");
    if ((this.limitPrice > 0.0F) && (this.price > this.limitPrice)) {
      result = this.chargeFrame.getString("order_exceed_limit_price");
    }
    return result;
  }

  /**
   * Amount-grid layout: a full-size frame holding one padded vertical column, which initContent
   * fills.
   */
  private View init() {
    Activity activity = getActivity();

    FrameLayout frameLayout = new FrameLayout(activity);
    frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

    LinearLayout ll = new LinearLayout(activity);
    ll.setOrientation(1);
    ll.setPadding((int)(15.0F * this.density), 0, (int)(15.0F * this.density), 
      0);
    frameLayout.addView(ll, new ViewGroup.LayoutParams(-1, -1));
    initContent(this.landscape, activity, ll, this.values);

    return frameLayout;
  }

  /**
   * Adds, from top to bottom, the greeting, the preset grid, the free-amount panel, the pay button
   * and the help link. It stores amountAdapter and amountInput for the click and focus handlers.
   */
  private void initContent(boolean landscape, Activity activity, LinearLayout container, float[] moneyValues)
  {
    TextView tvTips = new TextView(activity);
    // Nickname rules match init2: empty falls back to the default name, and names of 12 or more
    // characters are cut to 12.
    String nickName = (String)((UserInterface)PluginManager.getInstance(null).getPlugin("user")).getExtendValue("LAST_LOGIN_NICK_NAME");
    if (TextUtils.isEmpty(nickName)) {
      nickName = this.chargeFrame.getString("default_username");
    }
    int nickLength = nickName.length();

    if (nickName.length() >= 12) {
      nickName = nickName.substring(0, 12);
      nickLength = nickName.length();
    }
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append(nickName);
    ssb.append("，");
    ssb.append(this.chargeFrame.getString("charge_choose_amount"));

    ssb.setSpan(new ForegroundColorSpan(this.chargeFrame.getColor("nickname"))
      , 0, nickLength, 33);

    ssb.setSpan(
      new ForegroundColorSpan(this.chargeFrame.getColor("nickname_other")), nickLength, 
      ssb.length(), 33);

    tvTips.setText(ssb);
    tvTips.setTextSize(18.0F);
    LinearLayout.LayoutParams tvTipsLp = new LinearLayout.LayoutParams(-1, -2);
    tvTipsLp.topMargin = (int)(20.0F * this.density);
    container.addView(tvTips, tvTipsLp);

    GridView moneyGrid = new GridView(activity);
    moneyGrid.setCacheColorHint(0);
    moneyGrid.setSelector(new ColorDrawable(0));
    // The selector is transparent, so the only highlight is the one AmountAdapter draws for
    // selectedAmount.
    moneyGrid.setNumColumns(landscape ? 5 : 4);
    moneyGrid.setHorizontalSpacing((int)(10.0F * this.density));
    moneyGrid.setVerticalSpacing((int)(10.0F * this.density));
    moneyGrid.setOnItemClickListener(this);
    // moneyValues is this.values, so grid positions index the same array that onItemClick reads.
    this.amountAdapter = new AmountAdapter(activity, moneyValues);
    this.amountAdapter.setSelectedAmount(this.defaultValue);
    moneyGrid.setAdapter(this.amountAdapter);
    LinearLayout.LayoutParams moneyGridLp = new LinearLayout.LayoutParams(-1, -2);
    moneyGridLp.topMargin = (int)(15.0F * this.density);
    container.addView(moneyGrid, moneyGridLp);

    LinearLayout inputPanel = new LinearLayout(activity);
    Drawable normal = this.chargeFrame.getDrawable("dgc_charge_input_normal.9.png");
    Drawable pressed = this.chargeFrame.getDrawable("dgc_charge_input_press.9.png");
    inputPanel.setBackgroundDrawable(DrawableUtil.newSelector(normal, pressed));
    inputPanel.setGravity(16);
    LinearLayout.LayoutParams inputPanelLp = new LinearLayout.LayoutParams(-1, 
      (int)(64.0F * this.density));
    inputPanelLp.topMargin = (int)(15.0F * this.density);
    container.addView(inputPanel, inputPanelLp);

    TextView tvOtherMoney = new TextView(activity);
    tvOtherMoney.setTextColor(this.chargeFrame.getColor("input_label"));
    tvOtherMoney.setText(this.chargeFrame.getString("c_other_amount"));
    tvOtherMoney.setTextSize(18.0F);
    LinearLayout.LayoutParams otherMoneyLp = new LinearLayout.LayoutParams(-2, -2);
    otherMoneyLp.leftMargin = (int)(20.0F * this.density);
    inputPanel.addView(tvOtherMoney, otherMoneyLp);

    this.amountInput = new EditText(activity);
    this.amountInput.setBackgroundDrawable(null);
    this.amountInput.setPadding(0, 0, 0, 1);
    this.amountInput.setLines(1);
    SpannableString hint = new SpannableString(this.chargeFrame.getString("hint_input_money"));
    hint
      .setSpan(
      new ForegroundColorSpan(this.chargeFrame.getColor("input_hint")), 0, 
      hint.length(), 33);

    this.amountInput.setHint(hint);
    // 8194 is TYPE_CLASS_NUMBER with TYPE_NUMBER_FLAG_DECIMAL. A decimal point can be typed, but
    // getFinalMoney accepts only whole tens.
    this.amountInput.setInputType(8194);

    inputPanel.addView(this.amountInput, new LinearLayout.LayoutParams(-1, -1));

    // The focus listener clears the grid selection when the user starts typing.
    this.amountInput.setOnFocusChangeListener(this);

    // a default value outside the preset grid is shown in the input field instead
    boolean isPresetValue = false;
    float presetMoney = this.defaultValue;
    for (float v : moneyValues) {
      if (v == presetMoney) {
        isPresetValue = true;
        break;
      }
    }

    // Example with presets [10, 30, 50]: a default of 35 fills the field with 35, and 12.5 fills
    // it with 12.5, since a whole number drops its .0. A default of -1 leaves the field empty.
    if ((!isPresetValue) && (presetMoney != -1.0F)) {
      this.amountInput.setText(presetMoney == (int) presetMoney ? String.valueOf((int) presetMoney) : String.valueOf(presetMoney));
    }
    View payButton;
    // When the label image exists, the button shows it on green state drawables; otherwise it
    // falls back to a text button. Both buttons get id 301 below, so onClick treats them alike.
    Drawable icon = this.chargeFrame.getDrawable("dgc_charge_btn_label.png");
    if (icon != null) {
      DrawableButton payButton2 = new DrawableButton(activity, this.chargeFrame.getDrawable("dgc_btn_green_normal.9.png"), this.chargeFrame.getDrawable("dgc_btn_green_pressed.9.png"));
      payButton2.setImageDrawable(icon);
      payButton = payButton2;
    } else {
      StateButton payButton2 = new StateButton(activity);
      payButton2.setTextColor(-1);
      payButton2.setText(this.chargeFrame.getString("c_yeepay_charge"));
      payButton2.setTextSize(18.0F);
      payButton2.setStateDrawables(this.chargeFrame.getDrawable("dgc_btn_green_normal.9.png"), this.chargeFrame.getDrawable("dgc_btn_green_pressed.9.png"));
      payButton2.setGravity(17);
      payButton = payButton2;
    }

    payButton.setId(301);

    LinearLayout.LayoutParams payButtonLp = new LinearLayout.LayoutParams(-1, 
      (int)(62.0F * this.density));
    payButtonLp.topMargin = (int)(15.0F * this.density);
    payButton.setOnClickListener(this);
    container.addView(payButton, payButtonLp);

    TextView btnChargeDesc = new TextView(activity);
    btnChargeDesc.setId(302);
    btnChargeDesc.setTextSize(16.0F);

    SpannableString spannSttring = new SpannableString(this.chargeFrame
      .getString("c_yeepay_charge_desc"));
    spannSttring.setSpan(new UnderlineSpan(), 0, spannSttring.length(), 
      33);
    btnChargeDesc.setText(spannSttring);
    btnChargeDesc.setTextColor(this.chargeFrame.getColor("charge_desc_btn"));

    btnChargeDesc.setTextScaleX(0.9F);
    btnChargeDesc.setTypeface(null, 1);

    LinearLayout.LayoutParams helpBtnLp = new LinearLayout.LayoutParams(-2, -2);
    helpBtnLp.gravity = 5;
    helpBtnLp.topMargin = (int)(15.0F * this.density);
    container.addView(btnChargeDesc, helpBtnLp);
    btnChargeDesc.setOnClickListener(this);
  }

  /**
   * Selects the tapped preset, clears and unfocuses the free-amount field so the grid is the only
   * visible choice, and records the amount as a 2009 event.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.amountAdapter.setSelectedAmount(this.values[position]);
    // Read back from the adapter, which now holds values[position].
    float finalMoney = this.amountAdapter.getSelectedAmount();

    this.amountInput.setText("");
    this.amountInput.clearFocus();

    if (Config.DEBUG) {
      Log.i("TenpayCharge", "onRechargeEvent, type=2009");
    }
    Map dsData = new HashMap();
    dsData.put("type", Integer.valueOf(2009));
    dsData.put("pay_type", Integer.valueOf(this.methodId));
    dsData.put("pay_money", Float.valueOf(finalMoney));

    DsStateAPI.onRechargeEvent(dsData);
    Map data = new HashMap();
    data.put("pay_type", String.valueOf(this.methodId));
    data.put("pay_money", String.valueOf(finalMoney));
    EventReporter.report("2009", data);
  }

  /**
   * Any id other than the pay button (301) and the help link (302) is ignored.
   */
  public void onClick(View v)
  {
    switch (v.getId()) {
    case 301:
      createOrderAndPerformTenpay();
      break;
    case 302:
      showHelpDialog();
    }
  }

  /**
   * Charges the fixed price when it is positive, and otherwise the amount that getFinalMoney
   * derives. The 2002 event is recorded before validation, so -1 and -2 results are reported too.
   * An invalid amount only shows a toast. A valid amount is saved, a progress dialog is shown and
   * a payments/create request is sent.
   */
  private void createOrderAndPerformTenpay()
  {
    float finalMoney = this.price > 0.0F ? this.price : getFinalMoney();

    if (Config.DEBUG) {
      Log.i("TenpayCharge", "onRechargeEvent, type=2002");
    }

    Map dsData = new HashMap();
    dsData.put("type", Integer.valueOf(2002));
    dsData.put("pay_type", Integer.valueOf(this.methodId));
    dsData.put("pay_money", Float.valueOf(finalMoney));

    DsStateAPI.onRechargeEvent(dsData);
    
    Map data = new HashMap();
    data.put("pay_type", String.valueOf(this.methodId));
    data.put("pay_money", String.valueOf(finalMoney));
    EventReporter.report("2002", data);

    if (finalMoney == -1.0F) {
      this.chargeFrame.makeToast(this.chargeFrame
        .getString("invalid_amount"));
    } else if (finalMoney == -2.0F) {
      this.chargeFrame.makeToast(this.chargeFrame
        .getString("tips_not_divided_by_ten"));
    }
    else {
      // Saved with a synchronous commit before the request, so the next onCreate preselects this
      // amount whatever the request's outcome.
      SharedPreferences sp = getActivity()
        .getSharedPreferences("charge_v2", 0);
      sp.edit()
        .putFloat(new StringBuilder().append("charge_").append(this.methodId).toString(), 
        finalMoney).commit();

      // The dialog goes to PaymentCallback together with this fragment and the amount.
      ProgressDialog progress = new ProgressDialog(
        getActivity());
      progress
        .setMessage(this.chargeFrame
        .getString("wait_server_response"));
      progress.show();

      // product_id is 2 followed by IdGenerator.generate(). Every extra on the host activity's
      // intent is then copied in, and an extra named product_id replaces it.
      Map extra = new HashMap();
      extra.put("product_id", new StringBuilder().append("2").append(IdGenerator.generate()).toString());
      Bundle bundle = getActivity().getIntent().getExtras();
      if (bundle != null) {
        for (String key : bundle.keySet()) {
          extra.put(key, bundle.get(key));
        }
      }

      TenpayHelper.getInstance();
      int payMethod = this.methodId;
      PaymentCallback paymentCallback = new PaymentCallback(this, progress, finalMoney);
      // The fixed fields are put first and extra is merged last with putAll, so an intent extra
      // with the same name overrides a fixed field. For example, an extra named price replaces the
      // computed one.
      Map params = new HashMap();
      params.put("type", "8");
      params.put("recharge", String.valueOf(finalMoney));
      params.put("quantity", Integer.valueOf(1));
      params.put("channel_id", SdkContext.getInstance().getChannelId());
      params.put("paymethod", String.valueOf(payMethod));
      params.put("price", String.valueOf(finalMoney));
      params.put("auth_game_type", SdkContext.getInstance().getConfig("game_type"));
      params.put("cli_ver", SdkContext.getInstance().getConfig("sdk_version"));
      if (extra != null) {
        params.putAll(extra);
      }
      // The response is parsed as Payment and delivered to paymentCallback.
      ApiClient.request("POST", "payments/create", params, 1052929, Payment.class, paymentCallback);
    }
  }

  /**
   * Looks up the charge plugin again by the same name instead of using chargeFrame.
   */
  private void showHelpDialog()
  {
    ChargeFrameInterface frame = (ChargeFrameInterface)PluginManager.getInstance(null).getPlugin("charge");
    frame
      .showHelpDialog(getActivity(), this.methodId);
  }

  /**
   * Reacts only when the amount field gains focus. It records a 2009 event with amount -1, clears
   * the grid selection so getFinalMoney reads the typed text, and marks the field's parent panel
   * selected.
   */
  public void onFocusChange(View v, boolean hasFocus)
  {
    if ((v != this.amountInput) || 
      (!hasFocus)) return;

    Map dsData = new HashMap();
    dsData.put("type", Integer.valueOf(2009));
    dsData.put("pay_type", Integer.valueOf(this.methodId));
    dsData.put("pay_money", Float.valueOf(-1.0F));

    DsStateAPI.onRechargeEvent(dsData);
    Map data = new HashMap();
    data.put("pay_type", String.valueOf(this.methodId));
    data.put("pay_money", "-1.0");
    EventReporter.report("2009", data);

    this.amountAdapter.setSelectedAmount(-1.0F);
    ((View)v.getParent()).setSelected(true);
  }

  /**
   * The grid selection wins; the typed text is used only when nothing is selected (-1). Empty text
   * gives -1. Otherwise the text must parse as an int that is at least 10 and divisible by 10. For
   * example, 30 returns 30, 5 and 25 return -2, and 12.5 or letters fail parsing and keep -2.
   */
  private float getFinalMoney() {
    float result = this.amountAdapter.getSelectedAmount();
    if (result == -1.0F) {
      String customAmount = this.amountInput.getText().toString().trim();
      if (TextUtils.isEmpty(customAmount)) {
        result = -1.0F;
      } else {
        result = -2.0F;
        try {
          int parsed = Integer.parseInt(customAmount);
          result = parsed < 10 ? -2.0F : parsed % 
            10 != 0 ? -2.0F : parsed;
        }
        catch (NumberFormatException e)
        {
        }
      }
    }
    return result;
  }

  /**
   * Opens the url in a new WebPaymentFragment, added with tag web into the view with id 881227.
   * The fragment is kept in webFragment so goBack can step back through it or remove it.
   */
  final void performTenpay(String url, String method, String body, float money) {
    WebPaymentFragment fragment = new WebPaymentFragment();
    Bundle args = new Bundle();
    args.putString("url", url);
    fragment.setArguments(args);
    this.webFragment = fragment;
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    transaction.add(881227, this.webFragment, "web");
    transaction.commit();
  }

  public Fragment getFragment() {
    return this;
  }

  public void setCallback(ChargeInterface callback)
  {
    this.callback = callback;
  }

  public ChargeInterface getCallback() {
    return this.callback;
  }



  /**
   * Grid adapter over the preset amounts that tracks one selected amount (-1 for none) and draws
   * it highlighted. As an inner class it reads the fragment's density, chargeFrame and
   * moneyIdentifier.
   */
  public final class AmountAdapter extends BaseAdapter
  {
    private float[] amounts;
    private float selectedAmount = -1.0F;
    private Activity context;

    public AmountAdapter(Activity context, float[] amounts)
    {
      this.amounts = amounts;
      this.context = context;
    }

    public final int getCount()
    {
      return this.amounts.length;
    }

    public final Object getItem(int position)
    {
      return Float.valueOf(this.amounts[position]);
    }

    public final long getItemId(int position)
    {
      return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
      // Amounts of 1 or more show their whole-number part, e.g. 30 shows 30元. Amounts below 1 show
      // the float itself, e.g. 0.5 shows 0.5元.
      float value = this.amounts[position];
      int intValue = 0;
      StringBuilder text;
      if (value >= 1.0F) {
        intValue = (int)value;

        text = new StringBuilder();
        if (intValue != 0)
          text.append(intValue);
        else {
          text.append(value);
        }
        text.append("元");
      } else {
        text = new StringBuilder();
        if (intValue != 0)
          text.append(intValue);
        else {
          text.append(value);
        }
        text.append("元");
      }

      TextView moneyText = null;
      ImageView dot = null;

      // A new cell is built once with a centered text view (id 100) and a badge image (id 101),
      // pinned bottom-right by rules 12 and 11. A recycled cell finds both views again by those
      // ids.
      if (convertView == null) {
        RelativeLayout cell = new RelativeLayout(this.context);

        // Cell height is 52dp, e.g. 104px at density 2.0.
        AbsListView.LayoutParams alp = new AbsListView.LayoutParams(-1, 
          (int)(52.0F * TenpayFragment.this.density));
        cell.setLayoutParams(alp);
        moneyText = new TextView(this.context);
        moneyText.setId(100);
        moneyText.setTextSize(16.0F);
        moneyText.setGravity(17);
        RelativeLayout.LayoutParams moneyTextLp = new RelativeLayout.LayoutParams(-1, -1);

        cell.addView(moneyText, moneyTextLp);

        dot = new ImageView(this.context);
        dot.setId(101);
        RelativeLayout.LayoutParams dotLp = new RelativeLayout.LayoutParams(
          -2, -2);
        dotLp.addRule(12);
        dotLp.addRule(11);
        cell.addView(dot, dotLp);
        convertView = cell;
      }
      else {
        RelativeLayout cell = (RelativeLayout)convertView;
        moneyText = (TextView)cell.findViewById(100);
        dot = (ImageView)cell.findViewById(101);
      }
      moneyText.setText(text);
      // Exact float comparison; it matches because setSelectedAmount is given values from the same
      // array.
      if (this.selectedAmount == value) {
        moneyText.setTextColor(TenpayFragment.this.chargeFrame.getColor("selected_amount"));
        moneyText.setBackgroundDrawable(TenpayFragment.this.chargeFrame
          .getDrawable("dgc_money_panel_pressed.9.png")); } else {
        
        moneyText.setTextColor(TenpayFragment.this.chargeFrame.getColor("unselected_amount"));
        moneyText.setBackgroundDrawable(TenpayFragment.this.chargeFrame
          .getDrawable("dgc_money_pannel_normal.9.png")); }
     
      
      // When moneyIdentifier parses as an int, the matching amount gets the badge icon and every
      // other cell a transparent background, so identifier 50 badges only the 50 cell. A
      // non-numeric identifier is logged in debug builds and the badge is left as it was.
      if (!TextUtils.isEmpty(TenpayFragment.this.moneyIdentifier))
        try {
          int id = Integer.parseInt(TenpayFragment.this.moneyIdentifier);
          if (id == value) {
            dot.setBackgroundDrawable(TenpayFragment.this.chargeFrame
              .getDrawable("dgc_icon_hui.png"));
          } else
            dot.setBackgroundColor(0);
        }
        catch (NumberFormatException e) {
          if ((Config.DEBUG) && ("NumberFormatException" != null)) {
            Log.e("TenpayCharge", "NumberFormatException", e);
          }
        }

      return convertView;
    }

    /**
     * Redraws the grid only when the selection changes, so repeated taps on the same cell cause no
     * refresh.
     */
    public final void setSelectedAmount(float selectedAmount)
    {
      if (selectedAmount != this.selectedAmount) {
        this.selectedAmount = selectedAmount;
        notifyDataSetChanged();
      }
    }

    /**
     * -1 means no preset is selected, and getFinalMoney then uses the typed amount.
     */
    public final float getSelectedAmount() {
      return this.selectedAmount;
    }
  }
}
