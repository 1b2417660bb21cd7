/*
 * Shows a payment screen built entirely in code and starts a web payment from it. When no fixed
 * price is passed in, the user picks a preset amount from a grid or types one; otherwise an order
 * summary shows the fixed price, with the pay button disabled if the price breaks the limit or
 * allowed-value rules. Arguments and the last stored amount are read in onCreate, which also loads
 * the charge plugin that every view builder uses for strings, colors and drawables. The pay button
 * logs an event, saves the amount, posts a payments/create request, and hands the result to
 * PaymentCreateCallback. performAlipay then opens WebPaymentFragment, and goBack routes back
 * presses to it while it is present.
 */
package com.dornero.android.charge.alipayweb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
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
import com.s1.stats.Analytics;
import com.s1.lib.widget.DrawableButton;
import com.s1.lib.widget.StateButton;
import com.s1.lib.config.Config;
import com.s1.lib.util.DisplayUtil;
import com.s1.lib.util.DrawableUtil;
import com.s1.lib.util.SdkUtil;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.SdkConfig;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;
import com.s1.lib.plugin.interfaces.ChargeInterface;
import com.s1.lib.plugin.interfaces.UserInterface;

import java.util.HashMap;

/**
 * Serves as click, focus and grid-item listener for the views it builds. The pay and help controls
 * are told apart in onClick by the ids PAY_BUTTON_ID and HELP_BUTTON_ID.
 */
@SuppressWarnings("deprecation")
public class AlipayFragment extends Fragment implements View.OnClickListener,
		View.OnFocusChangeListener, AdapterView.OnItemClickListener, ChargeInterface.ChargeFragment {
	private static final String LOG_TAG = "AlipayWebCharge";
	/**
	 * View ids given to the pay and help controls in both layouts, so onClick can route by
	 * getId().
	 */
	private static final int PAY_BUTTON_ID = 301;
	private static final int HELP_BUTTON_ID = 302;

	/**
	 * Sentinel for no amount chosen or entered. It matches the adapter's initial selectedAmount of
	 * -1 and is the default for the stored-amount lookup. Both sentinels are negative, so they
	 * cannot equal a real amount.
	 */
	private static final float NO_AMOUNT = -1f;
	/**
	 * Returned by getFinalMoney when typed text is present but rejected.
	 * createOrderAndPerformAlipay turns it into a toast instead of an order.
	 */
	private static final float INVALID_AMOUNT = -2f;

	/**
	 * Set only in initContent, so it stays null in the fixed-price layout built by init2.
	 */
	private EditText moneyInput;
	/**
	 * Parsed as an integer in AmountAdapter.getView; a preset card whose amount equals it gets a
	 * badge icon.
	 */
	private String moneyIdentifier;
	/**
	 * Amounts shown as grid cards; onItemClick indexes this array by grid position, so it must
	 * match the adapter's array.
	 */
	private float[] presetValues;
	/**
	 * Allowed fixed prices for isPayMethodSupport; null or empty means any price is allowed.
	 */
	private float[] supportValues;
	private AmountAdapter amountAdapter;
	/**
	 * Screen density from onAttach, used to turn dp sizes into pixels in every layout method.
	 */
	private float density;

	private boolean landscape;

	/**
	 * Amount preselected in the picker; onCreate replaces it with the last stored amount for this
	 * method when one exists.
	 */
	private float defaultValue;

	/**
	 * Charge plugin that supplies all strings, colors, drawables, toasts and the help dialog used
	 * here; it is loaded in onCreate.
	 */
	ChargeFrameInterface chargeFrame;

	/**
	 * A value above zero selects the fixed-price layout and is charged as is, bypassing amount
	 * entry.
	 */
	private float price;

	private String goodsDesc;

	/**
	 * Upper bound on price, applied only when above zero.
	 */
	private float limitPrice;

	private ChargeInterface callback;

	/**
	 * Payment method id, used in the stored-amount key, in event properties and as the paymethod
	 * request field.
	 */
	int methodId;
	/**
	 * Non-null only while the web payment page is attached; goBack uses it to decide whether to
	 * handle the back press.
	 */
	private WebPaymentFragment webFragment;
	
	/**
	 * Arguments are read in onCreate through getArguments(), so the bundle passed here is
	 * attached as the fragment's arguments.
	 */
	public static AlipayFragment newInstance(Bundle bundle) {
		AlipayFragment fragment = new AlipayFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Returns true when this fragment consumed the back press. With no web page it returns false.
	 * A finished payment page is removed and false is returned, so the host still handles back. If
	 * the page cannot step back in its own history, it is removed and true is returned. Otherwise
	 * the page went back and true is returned.
	 */
	public boolean goBack() {
		if (webFragment != null) {
			if (webFragment.isPaymentFinished()) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.remove(webFragment);
				ft.commit();
				webFragment = null;
				return false;
			} else if (!webFragment.goBack()) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.remove(webFragment);
				ft.commit();
				webFragment = null;
			}
			return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments, the numeric fields stay 0 and the arrays and strings stay null.
		Bundle bundle = getArguments();
		if (bundle != null) {
			methodId = bundle.getInt("methodId");
			presetValues = bundle.getFloatArray("values");
			landscape = bundle.getBoolean("landscape");
			defaultValue = bundle.getFloat("default_value");
			price = bundle.getFloat("price");
			goodsDesc = bundle.getString("desc");
			limitPrice = bundle.getFloat("limit_price");
			supportValues = bundle.getFloatArray("support_value");
			moneyIdentifier = bundle.getString("money_identifier");
		}

		SharedPreferences prefs = getActivity().getSharedPreferences(
				"charge_v2", Context.MODE_PRIVATE);
		// The key is per method; for methodId 3 it is "charge_3". A stored amount, written when an
		// order is submitted, becomes the preselected value. Only when none exists is event 2009
		// logged with the argument default.
		float lastChargeValue = prefs.getFloat("charge_" + methodId, NO_AMOUNT);
		if (lastChargeValue != NO_AMOUNT) {
			defaultValue = lastChargeValue;
		} else {
			float displayValue = defaultValue;
			HashMap<String, Object> prop = new HashMap<String, Object>();
			prop.put("type", 2009);
			prop.put("pay_type", methodId);
			prop.put("pay_money", displayValue);
			DsStateAPI.onRechargeEvent(prop);
			HashMap<String, Object> statsProp = new HashMap<String, Object>();
			statsProp.put("pay_type", String.valueOf(methodId));
			statsProp.put("pay_money", String.valueOf(displayValue));
			Analytics.onEvent("2009", statsProp);
		}

		// If the charge plugin cannot be obtained, the host activity is closed, since every view
		// builder depends on chargeFrame.
		try {
			PluginManager pm = PluginManager.getInstance((Context) null);
			chargeFrame = (ChargeFrameInterface) pm.getPlugin("charge");
		} catch (Exception e) {
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container the fragment shows no view.
		if (container == null) {
			return null;
		}
		// price <= 0, including the 0 left when no argument is given, means the amount picker; a
		// positive price means the fixed-price summary.
		if (price <= 0) {
			return init();
		} else {
			return init2();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so density is ready when init and init2 build their
		// views.
		density = DisplayUtil.getDensity(activity);
	}

	private View init2() {
		Activity activity = getActivity();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(chargeFrame.getColor("content_bg"));
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Padding is 20dp in either orientation, since both branches of each conditional compute
		// the same value.
		final int pl = !landscape ? (int) (20 * density) : (int) (20 * density);
		final int pr = !landscape ? (int) (20 * density) : (int) (20 * density);
		final int pt = !landscape ? (int) (20 * density) : (int) (20 * density);
		root.setPadding(pl, pt, pr, 0);

		TextView tv2 = new TextView(activity);
		PluginManager pm = PluginManager.getInstance(activity);
		UserInterface user = (UserInterface) pm.getPlugin("user");
		String username = (String) user.getExtendValue("LAST_LOGIN_NICK_NAME");
		if (TextUtils.isEmpty(username)) {
			username = chargeFrame.getString("default_username");
		}
		// Names of 12 or more characters are cut to 12. usernameLength then marks the span
		// boundary, so the nickname color covers exactly the shown name and the separator and tip
		// text take the other color.
		int usernameLength = username.length();
		if (usernameLength >= 12) {
			username = username.substring(0, 12);
			usernameLength = username.length();
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(username);
		ssb.append("\uFF0C");
		ssb.append(chargeFrame.getString("tips_Order_info"));
		ssb.setSpan(new ForegroundColorSpan(chargeFrame.getColor("nickname")), 0,
				usernameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(chargeFrame
				.getColor("nickname_other")), usernameLength, ssb.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv2.setText(ssb);
		tv2.setTextSize(18);
		tv2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv2.setSingleLine();
		root.addView(tv2);

		// Bordered box holding the goods name and price lines, with a selector background from the
		// plugin's two input drawables.
		LinearLayout ll1 = new LinearLayout(activity);
		ll1.setBackgroundDrawable(DrawableUtil.createSelector(
				chargeFrame.getDrawable("dgc_charge_input_normal.9.png"),
				chargeFrame.getDrawable("dgc_charge_input_press.9.png")));
		final int p = !landscape ? (int) (15 * density) : (int) (15 * density);
		ll1.setPadding(p, p, p, p);
		ll1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		final int mt = !landscape ? (int) (15 * density) : (int) (15 * density);
		final int mb = !landscape ? (int) (15 * density) : (int) (15 * density);
		params.topMargin = mt;
		params.bottomMargin = mb;
		ll1.setLayoutParams(params);
		root.addView(ll1);

		TextView tv3 = new TextView(activity);
		ssb = new SpannableStringBuilder();
		String text3 = chargeFrame.getString("goods_name_label");
		ssb.append(text3);
		// Boundary between the label, colored as label, and the goods description, colored as
		// value.
		final int split1 = ssb.length();
		ssb.append(goodsDesc);
		ssb.setSpan(new ForegroundColorSpan(chargeFrame
				.getColor("goods_name_label")), 0, split1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(
				new ForegroundColorSpan(chargeFrame.getColor("goods_name_value")),
				split1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv3.setText(ssb);
		tv3.setTextSize(17);
		tv3.setSingleLine();
		tv3.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ll1.addView(tv3);

		TextView tv5 = new TextView(activity);
		ssb = new SpannableStringBuilder();
		String text5 = chargeFrame.getString("goods_price_label");
		ssb.append(text5);
		int split2 = ssb.length();
		// Uses float formatting, so a price of 6 appears as "6.0" before the unit character.
		ssb.append(String.valueOf(price));
		ssb.append("\u5143");
		ssb.setSpan(new ForegroundColorSpan(chargeFrame
				.getColor("goods_price_label")), 0, split2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(chargeFrame
				.getColor("goods_price_value")), split2, ssb.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv5.setText(ssb);
		tv5.setTextSize(17);
		tv5.setSingleLine();
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		final int mt2 = !landscape ? (int) (12 * density) : (int) (12 * density);
		params.topMargin = mt2;
		tv5.setLayoutParams(params);
		ll1.addView(tv5);

		TextView tv3_1 = new TextView(activity);
		// The reason line is shown only when the price fails isPayMethodSupport, and
		// getNotSupportReason is called only in that case.
		if (isPayMethodSupport()) {
			tv3_1.setVisibility(View.GONE);
		} else {
			tv3_1.setVisibility(View.VISIBLE);
			tv3_1.setText(getNotSupportReason());
		}
		tv3_1.setTextColor(chargeFrame.getColor("order_exceed_limit_price"));
		tv3_1.setTextSize(16);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		final int mb1 = !landscape ? (int) (15 * density) : (int) (15 * density);
		params.bottomMargin = mb1;
		tv3_1.setLayoutParams(params);
		root.addView(tv3_1);

		StateButton confirmButton = new StateButton(activity);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setText(chargeFrame.getString("c_yeepay_charge"));
		confirmButton.setTextSize(18);
		// An unsupported price gets a gray button with no listener, so onClick can never start an
		// order from it.
		if (isPayMethodSupport()) {
			confirmButton.setClickable(true);
			confirmButton.setStateDrawables(
					chargeFrame.getDrawable("dgc_btn_green_normal.9.png"),
					chargeFrame.getDrawable("dgc_btn_green_pressed.9.png"));
			confirmButton.setOnClickListener(this);
		} else {
			confirmButton.setClickable(false);
			confirmButton.setStateDrawables(
					chargeFrame.getDrawable("dgc_btn_gray_not_clickable.9.png"),
					chargeFrame.getDrawable("dgc_btn_gray_not_clickable.9.png"));
			confirmButton.setOnClickListener(null);
		}
		confirmButton.setGravity(Gravity.CENTER);
		View confirm = confirmButton;
		// This id routes taps on this button to createOrderAndPerformAlipay in onClick.
		confirm.setId(PAY_BUTTON_ID);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (62 * density));
		confirm.setLayoutParams(params);
		root.addView(confirm);

		TextView tv6 = new TextView(activity);
		tv6.setId(HELP_BUTTON_ID);
		tv6.setTextSize(16);
		SpannableString ss1 = new SpannableString(
				chargeFrame.getString("c_yeepay_charge_desc"));
		ss1.setSpan(new UnderlineSpan(), 0, ss1.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv6.setText(ss1);
		tv6.setTextColor(chargeFrame.getColor("charge_desc_btn"));
		tv6.setTextScaleX(0.9f);
		tv6.setTypeface(null, Typeface.BOLD);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.RIGHT;
		final int mt7 = !landscape ? (int) (15 * density) : (int) (15 * density);
		params1.topMargin = mt7;
		tv6.setLayoutParams(params1);
		tv6.setOnClickListener(this);
		root.addView(tv6);

		return root;
	}

	/**
	 * Checks the price against the limit, then against the allowed list, using exact float
	 * equality. Example: limitPrice 100 and supportValues {30, 50} pass a price of 50 but fail 40
	 * and 150. With limitPrice 0 only the list applies. An empty or null list passes any price
	 * that is within the limit.
	 */
	private boolean isPayMethodSupport() {
		if (limitPrice > 0) {
			if (price <= limitPrice) {
				if (supportValues == null || supportValues.length == 0) {
					return true;
				} else {
					for (int i = 0; i < supportValues.length; i++) {
						if (price == supportValues[i]) {
							return true;
						}
					}
				}
			}
		} else {
			if (supportValues == null || supportValues.length == 0) {
				return true;
			} else {
				for (int i = 0; i < supportValues.length; i++) {
					if (price == supportValues[i]) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Mirrors isPayMethodSupport. A price above a positive limit gets the exceed-limit message;
	 * any other failure must come from the allowed list, so it gets the not-supported message.
	 */
	private String getNotSupportReason() {
		String notSupportReason = "";
		if (limitPrice > 0) {
			if (price <= limitPrice) {
				notSupportReason = chargeFrame.getString("pay_method_not_support");
			} else {
				notSupportReason = chargeFrame.getString("order_exceed_limit_price");
			}
		} else {
			notSupportReason = chargeFrame.getString("pay_method_not_support");
		}
		return notSupportReason;
	}

	/**
	 * Builds the amount-picker layout: a full-size FrameLayout wrapping a vertical column with
	 * 15dp side padding, filled by initContent.
	 */
	private View init() {
		Activity activity = getActivity();
		FrameLayout root = new FrameLayout(activity);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
		root.addView(content, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		initContent(landscape, activity, content, presetValues);
		return root;
	}

	private void initContent(boolean landscape, Activity context,
			LinearLayout content, float[] presetValues) {
		TextView tv2 = new TextView(context);
		// Same greeting as init2 with a different tip, including the 12-character name cut that
		// sets the color span boundary.
		PluginManager pm = PluginManager.getInstance((Context) null);
		UserInterface user = (UserInterface) pm.getPlugin("user");
		String username = (String) user.getExtendValue("LAST_LOGIN_NICK_NAME");
		if (TextUtils.isEmpty(username)) {
			username = chargeFrame.getString("default_username");
		}
		int usernameLength = username.length();
		if (usernameLength >= 12) {
			username = username.substring(0, 12);
			usernameLength = username.length();
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(username);
		ssb.append("\uFF0C");
		ssb.append(chargeFrame.getString("charge_choose_amount"));
		ssb.setSpan(new ForegroundColorSpan(chargeFrame.getColor("nickname")), 0, usernameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(chargeFrame.getColor("nickname_other")), usernameLength, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv2.setText(ssb);
		tv2.setTextSize(18);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = (int) (20 * density);
		content.addView(tv2, params);

		GridView cards = new GridView(context);
		// A transparent cache hint and selector leave the adapter's card backgrounds as the only
		// selection indicator.
		cards.setCacheColorHint(0);
		cards.setSelector(new ColorDrawable(0));
		// Five columns in landscape, four in portrait.
		cards.setNumColumns(landscape ? 5 : 4);
		cards.setHorizontalSpacing((int)(10 * density));
		cards.setVerticalSpacing((int)(10 * density));
		cards.setOnItemClickListener(this);
		amountAdapter = new AmountAdapter(context, presetValues);
		// Highlights the card equal to defaultValue; if no preset matches, no card is highlighted.
		amountAdapter.setSelectedAmount(defaultValue);
		cards.setAdapter(amountAdapter);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = (int) (15 * density);
		content.addView(cards, params);

		LinearLayout ll2 = new LinearLayout(context);
		ll2.setBackgroundDrawable(DrawableUtil.createSelector(chargeFrame.getDrawable("dgc_charge_input_normal.9.png"), chargeFrame.getDrawable("dgc_charge_input_press.9.png")));		
		ll2.setGravity(Gravity.CENTER_VERTICAL);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (64 * density));
		params.topMargin = (int) (15 * density);
		content.addView(ll2, params);

		TextView tv1 = new TextView(context);
		tv1.setTextColor(chargeFrame.getColor("input_label"));
		tv1.setText(chargeFrame.getString("c_other_amount"));
		tv1.setTextSize(18);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int)(20 * density);
		ll2.addView(tv1, params);

		EditText input = new EditText(context);
		input.setPadding(0, 0, 0, 1);
		moneyInput = input;
		input.setBackgroundDrawable(null);
		input.setLines(1);
		SpannableString hint = new SpannableString(chargeFrame.getString("hint_input_money"));
		hint.setSpan(new ForegroundColorSpan(chargeFrame.getColor("input_hint")), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		input.setHint(hint);
		// Decimal input is allowed here, but getFinalMoney parses with Integer.parseInt, so text
		// such as "12.5" ends up as INVALID_AMOUNT.
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		ll2.addView(input, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Gaining focus clears the grid selection in onFocusChange, so typed text is what
		// getFinalMoney reads.
		input.setOnFocusChangeListener(this);

		// When defaultValue is not a preset, it is prefilled as text instead. For example, 50.0
		// becomes "50" and 12.5 stays "12.5". NO_AMOUNT leaves the field empty.
		boolean defaultValueSelected = false;
		for (float v : presetValues) {
			if (v == defaultValue) {
				defaultValueSelected = true;
				break;
			}
		}
		if (!defaultValueSelected && defaultValue != NO_AMOUNT) {
			input.setText(defaultValue == (int) defaultValue ? String.valueOf((int) defaultValue) : String.valueOf(defaultValue));
		}

		View confirmButton;
		// Uses an image-label button when the plugin supplies the label drawable, otherwise a text
		// StateButton; both get PAY_BUTTON_ID.
		Drawable btnLabel = chargeFrame.getDrawable("dgc_charge_btn_label.png");
		if (btnLabel != null) {
			DrawableButton btnImg = new DrawableButton(context,
					chargeFrame.getDrawable("dgc_btn_green_normal.9.png"),
					chargeFrame.getDrawable("dgc_btn_green_pressed.9.png"));
			btnImg.setImageDrawable(btnLabel);
			confirmButton = btnImg;
		} else {
			StateButton confirmBtn = new StateButton(context);
			confirmBtn.setTextColor(Color.WHITE);
			confirmBtn.setText(chargeFrame.getString("c_yeepay_charge"));
			confirmBtn.setTextSize(18);
			confirmBtn.setStateDrawables(chargeFrame.getDrawable("dgc_btn_green_normal.9.png"),
					chargeFrame.getDrawable("dgc_btn_green_pressed.9.png"));
			confirmBtn.setGravity(Gravity.CENTER);
			confirmButton = confirmBtn;
		}
		confirmButton.setId(PAY_BUTTON_ID);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (62 * density));
		params.topMargin = (int) (15 * density);
		confirmButton.setOnClickListener(this);
		content.addView(confirmButton, params);

		TextView tv6 = new TextView(context);
		tv6.setId(HELP_BUTTON_ID);
		tv6.setTextSize(16);
		SpannableString ss1 = new SpannableString(chargeFrame.getString("c_yeepay_charge_desc"));
		ss1.setSpan(new UnderlineSpan(), 0, ss1.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv6.setText(ss1);
		tv6.setTextColor(chargeFrame.getColor("charge_desc_btn"));
		tv6.setTextScaleX(0.9f);
		tv6.setTypeface(null, Typeface.BOLD);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT;
		params.topMargin = (int) (15 * density);
		content.addView(tv6, params);
		tv6.setOnClickListener(this);
	}

	/**
	 * Renders one card per preset amount and highlights the card equal to selectedAmount. The
	 * selection is the picker's state: getFinalMoney reads it before any typed text.
	 */
	public final class AmountAdapter extends BaseAdapter {
		private Activity context;
		private float[] amounts;
		/**
		 * Starts at -1, the same value as NO_AMOUNT, so nothing is selected until
		 * setSelectedAmount is called.
		 */
		private float selectedAmount = -1;

		public AmountAdapter(Activity context, float[] amounts) {
			this.amounts = amounts;
			this.context = context;
		}

		@Override
		public final int getCount() {
			return amounts.length;
		}

		@Override
		public final Object getItem(int position) {
			return amounts[position];
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			final float amount = amounts[position];
			// Amounts of 1 or more show only their whole part; smaller ones show the full float.
			// For example, 30.0 shows "30", 9.9 shows "9" and 0.5 shows "0.5".
			final int integer = (int) (amount >= 1 ? amount : 0);

			StringBuilder sb = new StringBuilder();
			if (integer != 0) {
				sb.append(integer);
			} else {
				sb.append(amount);
			}
			sb.append("\u5143"); // U+5143

			RelativeLayout root;
			TextView text;
			ImageView mark;
			// Recycled cells are reused; the child ids 100 and 101 let the text and badge views be
			// found again in a reused cell.
			if (convertView == null) {
				RelativeLayout layout = new RelativeLayout(context);
				layout.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, (int) (52 * density)));
				text = new TextView(context);
				text.setId(100);
				text.setTextSize(16);
				text.setGravity(Gravity.CENTER);
				layout.addView(text, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				mark = new ImageView(context);
				mark.setId(101);
				RelativeLayout.LayoutParams markLayout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				markLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				markLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layout.addView(mark, markLayout);
				convertView = layout;
			} else {
				root = (RelativeLayout) convertView;
				text = (TextView) root.findViewById(100);
				mark = (ImageView) root.findViewById(101);
			}

			text.setText(sb);
			// Exact float equality against the selected amount picks the highlight colors and
			// background.
			if (selectedAmount == amount) {
				text.setTextColor(chargeFrame.getColor("selected_amount"));
				text.setBackgroundDrawable(chargeFrame.getDrawable("dgc_money_panel_pressed.9.png"));
			} else {
				text.setTextColor(chargeFrame.getColor("unselected_amount"));
				text.setBackgroundDrawable(chargeFrame.getDrawable("dgc_money_pannel_normal.9.png"));
			}
			
			// An unparsable identifier is logged only in debug builds and leaves the badge as it
			// was. An empty identifier leaves the badge untouched.
			if (!TextUtils.isEmpty(moneyIdentifier)) {
				try {
					int identifier = Integer.parseInt(moneyIdentifier);
					if (identifier == amount) {
						mark.setBackgroundDrawable(chargeFrame.getDrawable("dgc_icon_hui.png"));
					} else {
						mark.setBackgroundColor(Color.TRANSPARENT);
					}	
				} catch (NumberFormatException e) {
					if (Config.DEBUG) {
						Log.e(LOG_TAG, "NumberFormatException", e);
					}
				}
			} 

			return convertView;
		}

		/**
		 * Redraws the grid only when the selection actually changes.
		 */
		public final void setSelectedAmount(float amount) {
			if (amount != selectedAmount) {
				selectedAmount = amount;
				notifyDataSetChanged();
			}
		}

		public final float getSelectedAmount() {
			return selectedAmount;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Choosing a card empties and unfocuses the text field, so the card value is the one
		// getFinalMoney returns, then logs event 2009 with that amount.
		amountAdapter.setSelectedAmount(presetValues[position]);
		float displayValue = amountAdapter.getSelectedAmount();
		moneyInput.setText("");
		moneyInput.clearFocus();
		if (Config.DEBUG)
			Log.i(LOG_TAG, "onRechargeEvent, type=2009");
		HashMap<String, Object> prop = new HashMap<String, Object>();
		prop.put("type", 2009);
		prop.put("pay_type", methodId);
		prop.put("pay_money", displayValue);
		DsStateAPI.onRechargeEvent(prop);
		HashMap<String, Object> statsProp = new HashMap<String, Object>();
		statsProp.put("pay_type", String.valueOf(methodId));
		statsProp.put("pay_money", String.valueOf(displayValue));
		Analytics.onEvent("2009", statsProp);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the ids assigned in init2 and initContent; views with other ids are
		// ignored.
		switch (v.getId()) {
		case PAY_BUTTON_ID:
			createOrderAndPerformAlipay();
			break;
		case HELP_BUTTON_ID:
			PluginManager pm = PluginManager.getInstance((Context) null);
			ChargeFrameInterface chargeFrame = (ChargeFrameInterface) pm.getPlugin("charge");
			chargeFrame.showHelpDialog(getActivity(), methodId);
			break;
		}
	}

	/**
	 * A selected card wins; typed text is read only when nothing is selected. Traces: "" gives
	 * NO_AMOUNT; "5", "25", "12.5" and "abc" give INVALID_AMOUNT; "30" gives 30.
	 */
	private float getFinalMoney() {
		float money = amountAdapter.getSelectedAmount();
		if (money == NO_AMOUNT) {
			String str = moneyInput.getText().toString().trim();
			if (TextUtils.isEmpty(str)) {
				money = NO_AMOUNT;
			} else {
				// 输入必须是大于等于10并且是10的倍数的正整数
				money = INVALID_AMOUNT;
				try {
					int s = Integer.parseInt(str);
					if (s < 10) {
						money = INVALID_AMOUNT;
					} else {
						if (s % 10 == 0) {
							money = s;
						} else {
							money = INVALID_AMOUNT;
						}
					}
				} catch (NumberFormatException e) {
					money = INVALID_AMOUNT;
				}
			}
		}
		return money;
	}

	private void createOrderAndPerformAlipay() {
		float totalMoney = 0;
		// A fixed price skips getFinalMoney, which matters because moneyInput is null in that
		// layout.
		if (price <= 0) {
			totalMoney = getFinalMoney();
		}else{
			totalMoney = price;
		}
		if (Config.DEBUG)
			Log.i(LOG_TAG, "onRechargeEvent, type=2002");
		// Event 2002 is logged before validation, so it can carry a sentinel amount.
		HashMap<String, Object> prop = new HashMap<String, Object>();
		prop.put("type", 2002);
		prop.put("pay_type", methodId);
		prop.put("pay_money", totalMoney);
		DsStateAPI.onRechargeEvent(prop);
		if (totalMoney == NO_AMOUNT) {
			chargeFrame.makeToast(chargeFrame.getString("invalid_amount"));
		} else if (totalMoney == INVALID_AMOUNT) {
			chargeFrame.makeToast(chargeFrame.getString("tips_not_divided_by_ten"));
		} else {
			// 支付方式的处理,将充值的金额存起来
			getActivity().getSharedPreferences("charge_v2",
					Context.MODE_PRIVATE)
					.edit()
					.putFloat("charge_" + methodId, totalMoney).commit();
			// The dialog is shown before the request and passed to PaymentCreateCallback along
			// with the amount.
			final ProgressDialog pd = new ProgressDialog(getActivity());
			pd.setMessage(chargeFrame.getString("wait_server_response"));
			pd.show();

			HashMap<String, Object> pay_params = new HashMap<String, Object>();
			// Product id is the digit "2" followed by a generated id.
			pay_params.put("product_id", "2" + SdkUtil.generateId());

			// Intent extras are copied over pay_params, so an extra named product_id replaces the
			// generated one.
			Bundle bundle = getActivity().getIntent().getExtras();
			if (bundle != null) {
				for (String key : bundle.keySet()) {
					pay_params.put(key, bundle.get(key));
				}
			}

			int paymethod = methodId;

			PaymentStats.getInstance();
			
			PaymentCreateCallback callback = new PaymentCreateCallback(this, pd, totalMoney);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("type", "8");
			params.put("recharge", String.valueOf(totalMoney));
			params.put("quantity", 1);
			SdkConfig sdkConfig = SdkConfig.getInstance();
			params.put("channel_id", sdkConfig.getChannelId());
			params.put("paymethod", String.valueOf(paymethod));
			params.put("price", String.valueOf(totalMoney));
			params.put("auth_game_type", sdkConfig.getValue("game_type"));
			params.put("cli_ver", sdkConfig.getValue("sdk_version"));
			// putAll runs after the fixed fields, so any extra whose key matches a fixed field,
			// such as price or paymethod, overrides it.
			if (pay_params != null) {
				params.putAll(pay_params);
			}

			// Posts the order; the response is parsed as Payment and delivered to the callback.
			ApiClient.request("POST", "payments/create",
					params, 1052929,
					Payment.class, callback);
		}
	}

	private void showHelpDialog() {
		PluginManager pm = PluginManager.getInstance((Context) null);
		ChargeFrameInterface pi = (ChargeFrameInterface) pm.getPlugin("charge");
		pi.showHelpDialog(getActivity(), methodId);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Acts only on gaining focus: it logs event 2009 with amount -1, clears the grid
		// selection, and marks the input's parent row as selected.
		if (v == moneyInput && hasFocus) {
			HashMap<String, Object> prop = new HashMap<String, Object>();
			prop.put("type", 2009);
			prop.put("pay_type", methodId);
			prop.put("pay_money", NO_AMOUNT);
			DsStateAPI.onRechargeEvent(prop);
			HashMap<String, Object> statsProp = new HashMap<String, Object>();
			statsProp.put("pay_type", String.valueOf(methodId));
			statsProp.put("pay_money", String.valueOf(NO_AMOUNT));
			Analytics.onEvent("2009", statsProp);

			amountAdapter.setSelectedAmount(NO_AMOUNT);
			((View) v.getParent()).setSelected(true);
		}
	}

	/**
	 * Opens the payment page with tn as its url inside container 881227, tagged "web". Storing the
	 * reference makes goBack route later back presses to this page.
	 */
	final void performAlipay(String tn, String charset, String signType, float money) {
		WebPaymentFragment webFragment = new WebPaymentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", tn);
		webFragment.setArguments(bundle);
		this.webFragment = webFragment;
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(881227, webFragment, "web");
		ft.commit();
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public void setCallback(ChargeInterface ci) {
		this.callback = ci;
	}

	@Override
	public ChargeInterface getCallback() {
		return this.callback;
	}
}
