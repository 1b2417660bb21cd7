/*
 * Shows a charge screen for one pay method, creates a payment order through the platform API, and
 * hands a transaction number to UPPayAssistEx. onCreate reads the method id, amounts, price,
 * limits and description from the arguments, then replaces the default amount with one remembered
 * in the "charge_v2" preferences. onCreateView builds one of two screens: a fixed-price order view
 * when price is above zero, or a grid of amounts plus a free-entry field. The inner AmountAdapter
 * holds the selected amount, which onItemClick, onFocusChange and getFinalMoney all read or
 * change. The charge button runs createOrder, which checks the amount, saves it, posts to
 * payments/create and passes a CreateOrderCallback that holds this fragment; performUnionPay
 * starts the payment and, when startPay returns -1, prepares the bundled package and asks for the
 * plugin install.
 */
package com.dornero.android.charge.upmp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.unionpay.UPPayAssistEx;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

public class UnionpayFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener,
											AdapterView.OnItemClickListener, ChargeInterface.ChargeFragment {
	/**
	 * View ids that onClick switches on; both charge button variants and the help link are given
	 * these ids, so changing a value here changes click routing.
	 */
	private static final int CHARGE_BTN_ID = 301;
	private static final int DESC_BTN_ID = 302;
	/**
	 * Selection marker meaning the free-entry field is active; getFinalMoney also returns it when
	 * that field is empty, and createOrder then shows the invalid_amount toast.
	 */
	private static final float CUSTOM_AMOUNT = -1;
	/**
	 * Returned by getFinalMoney for entered text that is not a whole multiple of ten of at least
	 * 10; createOrder turns it into the tips_not_divided_by_ten toast.
	 */
	private static final float INVALID_AMOUNT = -2;
	private static final String LOG_TAG = "UpmpCharge";
	/**
	 * Asset path of the bundled package; makeFileReady copies it once into the cache directory
	 * under the name below.
	 */
	private static final String UPMP_ASSETS_BUNDLE_FILE = "skynet/charge/upmp/UnionPay.zip";
	private static final String UPMP_CACHE_BUNDLE_FILE = "UnionPay.zip";
	/**
	 * Held only to satisfy ChargeInterface.ChargeFragment; it is set through setCallback and read
	 * back through getCallback.
	 */
	private ChargeInterface callback;
    /**
     * Charge plugin, looked up in onCreate; it supplies every string, color, drawable and toast
     * here, so each view builder fails if the lookup did not succeed.
     */
    ChargeFrameInterface chargeFrame;
	/**
	 * Grid values; initContent loops over this array and AmountAdapter indexes it, so the amount
	 * picker needs it to be non-null.
	 */
	private float[] amounts;
	private boolean landscape;
	private float scale;
	private float defaultAmount;
	/**
	 * A price above zero selects the fixed-price screen and is charged as is, with no amount
	 * check.
	 */
	private float price;
	private String description;
	private EditText amountInput;
	private AmountAdapter amountAdapter;
	/**
	 * Zero or below means no upper cap in isPayMethodSupport and getNotSupportReason.
	 */
	private float limitPrice;
	/**
	 * Null or empty accepts any price; otherwise the price must equal one entry exactly.
	 */
	private float[] supportedAmounts;
	/**
	 * Parsed as an int in getView; the grid cell whose amount equals it gets the dgc_icon_hui.png
	 * badge.
	 */
	private String moneyIdentifier;
	int payMethodId;

	public static UnionpayFragment newInstance(Bundle args) {
        UnionpayFragment f = new UnionpayFragment();
        f.setArguments(args);
        return f;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments all fields keep their zero or null defaults, which leads to the amount
		// picker with a null amounts array.
		Bundle args = getArguments();
		if (args != null) {
			payMethodId = args.getInt("methodId");
			amounts = args.getFloatArray("values");
			landscape = args.getBoolean("landscape");
			defaultAmount = args.getFloat("default_value");
			price = args.getFloat("price");
			description = args.getString("desc");
			limitPrice = args.getFloat("limit_price");
			supportedAmounts = args.getFloatArray("support_value");
			moneyIdentifier = args.getString("money_identifier");
		}

		// The remembered amount is stored per pay method, e.g. methodId 3 uses key "charge_3"; -1
		// marks that nothing was saved, and createOrder writes the key after a valid amount.
		SharedPreferences sp = getActivity().getSharedPreferences("charge_v2", Context.MODE_PRIVATE);
		float value = sp.getFloat("charge_" + payMethodId, -1.0f);
		if (value != -1.0f) {
			defaultAmount = value;
		} else {
            // The event carries type 2009, the pay method and the default amount to both
            // DsStateAPI and Analytics.
            value = defaultAmount;
            // no amount remembered yet: report the default amount
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("type", 2009);
            data.put("pay_type", payMethodId);
            data.put("pay_money", value);
            DsStateAPI.onRechargeEvent(data);
            HashMap<String, String> s1data = new HashMap<String, String>();
            s1data.put("pay_type", String.valueOf(payMethodId));
            s1data.put("pay_money", String.valueOf(value));
            Analytics.onEvent("2009", s1data);
		}
		// If the charge plugin cannot be obtained, the hosting activity is closed and chargeFrame
		// stays null.
		try {
			PluginManager pm = PluginManager.getInstance(null);
			chargeFrame = (ChargeFrameInterface) pm.getPlugin("charge");
		} catch (Exception e) {
			getActivity().finish();
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container the fragment shows no view.
		if (container == null) {
			return null;
		}

		// A positive price means a fixed order to confirm; otherwise the user picks or types an
		// amount.
		if (price <= 0f) {
	        return init();
		} else {
			return init2();
		}
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Screen density, multiplied into every size in this class; at 1.5, the 20-unit padding
		// becomes 30 pixels. onAttach runs before onCreateView, so scale is set when the views are
		// built.
		scale = DisplayUtil.getDensity(activity);
	}

	/**
	 * Builds the fixed-price screen: a greeting, a box with goods name and price, a notice when
	 * the method cannot pay this price, the charge button and an underlined help link.
	 */
	private View init2() {
		Activity activity = getActivity();

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(chargeFrame.getColor("content_bg"));
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (landscape) {
			root.setPadding((int) (20 * scale), (int) (20 * scale), (int) (20 * scale), 0);
		} else {
			root.setPadding((int) (20 * scale), (int) (20 * scale), (int) (20 * scale), 0);
		}

		TextView welcome = new TextView(activity);
		String nickName = (String) ((UserInterface)PluginManager.getInstance(activity).getPlugin("user")).getExtendValue("LAST_LOGIN_NICK_NAME");
		if (TextUtils.isEmpty(nickName)) {
			nickName = chargeFrame.getString("default_username");
		}
		// The nickname is cut to 12 characters before building the text, so the color spans below
		// split exactly at the end of the shown name.
		int nickNameLen = nickName.length();
		if (nickNameLen >= 12) {
			nickName = nickName.substring(0, 12);
			nickNameLen = nickName.length();
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(nickName);
		builder.append("，");
		builder.append(chargeFrame.getString("tips_Order_info"));
		// The name part and the remaining tip text get separate colors, split at nickNameLen.
		builder.setSpan(new ForegroundColorSpan(chargeFrame.getColor("nickname")), 0, nickNameLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(chargeFrame.getColor("nickname_other")), nickNameLen, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		welcome.setText(builder);
		welcome.setTextSize(18f);
		welcome.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		welcome.setSingleLine();
		root.addView(welcome);

		LinearLayout content = new LinearLayout(activity);
		content.setBackgroundDrawable(DrawableUtil.createStateDrawable(chargeFrame.getDrawable("dgc_charge_input_normal.9.png"),
				chargeFrame.getDrawable("dgc_charge_input_press.9.png")));
		if (landscape) {
			content.setPadding((int) (15 * scale), (int) (15 * scale), (int) (15 * scale), (int) (15 * scale));
		} else {
			content.setPadding((int) (15 * scale), (int) (15 * scale), (int) (15 * scale), (int) (15 * scale));
		}
		content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (landscape) {
			clp.topMargin = clp.bottomMargin = (int) (15 * scale);
		} else {
			clp.topMargin = clp.bottomMargin = (int) (15 * scale);
		}
		content.setLayoutParams(clp);
		root.addView(content);

		TextView goodsName = new TextView(activity);
		SpannableStringBuilder gbuilder = new SpannableStringBuilder();
		final String goodsNameLabel = chargeFrame.getString("goods_name_label");
		final int goodsNameLabelLen = goodsNameLabel.length();
		gbuilder.append(goodsNameLabel);
		gbuilder.append(description);
		gbuilder.setSpan(new ForegroundColorSpan(
				chargeFrame.getColor("goods_name_label")), 0, goodsNameLabelLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		gbuilder.setSpan(new ForegroundColorSpan(
				chargeFrame.getColor("goods_name_value")), goodsNameLabelLen, gbuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		goodsName.setText(gbuilder);
		goodsName.setTextSize(17f);
		goodsName.setSingleLine();
		clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		goodsName.setLayoutParams(clp);
		content.addView(goodsName);

		TextView goodsPrice = new TextView(activity);
		SpannableStringBuilder gpbuilder = new SpannableStringBuilder();
		final String goodsPriceLabel = chargeFrame.getString("goods_price_label");
		final int goodsPriceLabelLen = goodsPriceLabel.length();
		gpbuilder.append(goodsPriceLabel);
		// The float price is printed with String.valueOf, so 6f shows as "6.0" before the currency
		// sign.
		gpbuilder.append(String.valueOf(price));
		gpbuilder.append("元");
		gpbuilder.setSpan(new ForegroundColorSpan(
				chargeFrame.getColor("goods_price_label")), 0, goodsPriceLabelLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		gpbuilder.setSpan(new ForegroundColorSpan(
				chargeFrame.getColor("goods_price_value")), goodsPriceLabelLen, gpbuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		goodsPrice.setText(gpbuilder);
		goodsPrice.setTextSize(17f);
		goodsPrice.setSingleLine();
		clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (landscape) {
			clp.topMargin = (int) (12 * scale);
		} else {
			clp.topMargin = (int) (12 * scale);
		}
		goodsPrice.setLayoutParams(clp);
		content.addView(goodsPrice);

		TextView notSupport = new TextView(activity);
		// The notice is shown only when the price fails the support checks, and the text says
		// which check failed.
		if (isPayMethodSupport()) {
			notSupport.setVisibility(View.GONE);
		} else {
			notSupport.setVisibility(View.VISIBLE);
			notSupport.setText(getNotSupportReason());
		}
		notSupport.setTextColor(chargeFrame.getColor("order_exceed_limit_price"));
		notSupport.setTextSize(16f);
		clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (landscape) {
			clp.bottomMargin = (int) (15 * scale);
		} else {
			clp.bottomMargin = (int) (15 * scale);
		}
		notSupport.setLayoutParams(clp);
		root.addView(notSupport);

		StateButton charge = new StateButton(activity);
		charge.setTextColor(0xFFFFFFFF);
		charge.setText(chargeFrame.getString("c_yeepay_charge"));
		charge.setTextSize(18f);
		// An unsupported price gets a gray button with no click listener, so createOrder cannot
		// run from this screen.
		if (isPayMethodSupport()) {
			charge.setClickable(true);
			charge.setStateDrawables(chargeFrame.getDrawable("dgc_btn_green_normal.9.png"),
					chargeFrame.getDrawable("dgc_btn_green_pressed.9.png"));
			charge.setOnClickListener(this);
		} else {
			charge.setClickable(false);
			charge.setStateDrawables(chargeFrame.getDrawable("dgc_btn_gray_not_clickable.9.png"),
					chargeFrame.getDrawable("dgc_btn_gray_not_clickable.9.png"));
			charge.setOnClickListener(null);
		}
		charge.setGravity(Gravity.CENTER);
		charge.setId(CHARGE_BTN_ID);
		clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (62 * scale));
		charge.setLayoutParams(clp);
		root.addView(charge);

		TextView desc = new TextView(activity);
		desc.setId(DESC_BTN_ID);
		desc.setTextSize(16f);
		SpannableString spanString = new SpannableString(chargeFrame.getString("c_yeepay_charge_desc"));
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		desc.setText(spanString);
		desc.setTextColor(chargeFrame.getColor("charge_desc_btn"));
		desc.setTextScaleX(0.9f);
		desc.setTypeface(null, Typeface.BOLD);
		clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		clp.gravity = Gravity.RIGHT;
		if (landscape) {
			clp.topMargin = (int) (15 * scale);
		} else {
			clp.topMargin = (int) (15 * scale);
		}
		desc.setLayoutParams(clp);
		desc.setOnClickListener(this);
		root.addView(desc);
		return root;
	}

	/**
	 * Passes when there is no limit or the price is within it, and the support list is empty or
	 * contains the price exactly. Example: limit 100, list {30, 50}: price 50 passes, 40 fails,
	 * and 150 fails whatever the list holds.
	 */
	private boolean isPayMethodSupport() {
		boolean isSupport = false;
		if (limitPrice <= 0) {
			if (supportedAmounts == null || supportedAmounts.length == 0) {
				isSupport = true;
			} else {
				for (int i=0; i<supportedAmounts.length; i++) {
					if (price == supportedAmounts[i]) {
						isSupport = true;
						break;
					}
				}
			}
		} else if (price <= limitPrice) {
			if (supportedAmounts == null || supportedAmounts.length == 0) {
				isSupport = true;
			} else {
				for (int i=0; i<supportedAmounts.length; i++) {
					if (price == supportedAmounts[i]) {
						isSupport = true;
						break;
					}
				}
			}
		} else {
			isSupport = false;
		}
		return isSupport;
	}

	/**
	 * Uses the same limit test as isPayMethodSupport: the over-limit text appears only when a
	 * positive limit is exceeded; otherwise the failure came from the list, e.g. limit 100, price
	 * 40, list {30, 50} gives pay_method_not_support.
	 */
	private String getNotSupportReason() {
		String notSupport = null;
		if (limitPrice <= 0 || price <= limitPrice) {
			notSupport = chargeFrame.getString("pay_method_not_support");
		} else {
			notSupport = chargeFrame.getString("order_exceed_limit_price");
		}
		return notSupport;
	}

	/**
	 * Root for the amount picker; it has only side padding, and initContent fills it.
	 */
	private View init() {
		Activity activity = getActivity();

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding((int) (15 * scale), 0, (int) (15 * scale), 0);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		initContent(landscape, activity, root, amounts);

		return root;
	}

	/**
	 * Adds, in order, a greeting, the amount grid, the free-entry row, the charge button and the
	 * help link. Its landscape and amounts parameters shadow the fields of the same name.
	 */
	private void initContent(boolean landscape, Activity activity, LinearLayout root, float[] amounts) {
		TextView info = new TextView(activity);
		String nickName = (String) ((UserInterface)PluginManager.getInstance(null).getPlugin("user")).getExtendValue("LAST_LOGIN_NICK_NAME");
		if (TextUtils.isEmpty(nickName)) {
			nickName = chargeFrame.getString("default_username");
		}
		int nickNameLen = nickName.length();
		if (nickNameLen >= 12) {
			nickName = nickName.substring(0, 12);
			nickNameLen = nickName.length();
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(nickName);
		builder.append("，");
		builder.append(chargeFrame.getString("charge_choose_amount"));
		builder.setSpan(new ForegroundColorSpan(chargeFrame.getColor("nickname")), 0, nickNameLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(chargeFrame.getColor("nickname_other")), nickNameLen, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		info.setText(builder);
		info.setTextSize(18f);
		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (landscape) {
			clp.topMargin = (int) (20 * scale);
		} else {
			clp.topMargin = (int) (20 * scale);
		}
		root.addView(info, clp);

		GridView grid = new GridView(activity);
		grid.setCacheColorHint(0x00000000);
		grid.setSelector(new ColorDrawable(0));
		// Five columns in landscape and four in portrait; eight amounts fill two rows in portrait.
		grid.setNumColumns(landscape ? 5 : 4);
		grid.setHorizontalSpacing((int) (10 * scale));
		grid.setVerticalSpacing((int) (10 * scale));
		grid.setOnItemClickListener(this);
		// The adapter starts with defaultAmount selected, so a remembered grid value is
		// highlighted when the screen opens.
		amountAdapter = new AmountAdapter(activity, amounts);
		amountAdapter.setSelectedAmount(defaultAmount);
		grid.setAdapter(amountAdapter);
		clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		clp.topMargin = (int) (15 * scale);
		root.addView(grid, clp);

		LinearLayout customInput = new LinearLayout(activity);
		customInput.setBackgroundDrawable(DrawableUtil.createStateDrawable(chargeFrame.getDrawable("dgc_charge_input_normal.9.png"),
												chargeFrame.getDrawable("dgc_charge_input_press.9.png")));
		customInput.setGravity(Gravity.CENTER_VERTICAL);
		clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (64 * scale));
		clp.topMargin = (int) (15 * scale);
		root.addView(customInput, clp);

		TextView label = new TextView(activity);
		label.setTextColor(chargeFrame.getColor("input_label"));
		label.setText(chargeFrame.getString("c_other_amount"));
		label.setTextSize(18f);
		clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		clp.leftMargin = (int) (20 * scale);
		customInput.addView(label, clp);

		amountInput = new EditText(activity);
		amountInput.setBackgroundDrawable(null);
		amountInput.setLines(1);
		amountInput.setPadding(0, 0, 0, 1);
		amountInput.setGravity(Gravity.CENTER_VERTICAL);
		SpannableString hint = new SpannableString(chargeFrame.getString("hint_input_money"));
		hint.setSpan(new ForegroundColorSpan(chargeFrame.getColor("input_hint")), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		amountInput.setHint(hint);
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		customInput.addView(amountInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		amountInput.setOnFocusChangeListener(this);
		// a remembered amount that is not one of the grid values goes into the input field
		boolean isSelectedFromGrid = false;
		for (float amount: amounts) {
			if (amount == defaultAmount) {
				isSelectedFromGrid = true;
				break;
			}
		}
		// The CUSTOM_AMOUNT check keeps "-1" out of the field when that marker was the default.
		if (!isSelectedFromGrid && defaultAmount != CUSTOM_AMOUNT) {
			// Whole values are written without a decimal part: 50.0 becomes "50", while 12.5 stays
			// "12.5".
			amountInput.setText(defaultAmount == (int) defaultAmount ? String.valueOf((int) defaultAmount) : String.valueOf(defaultAmount));
		}

		View charge = null;
		// If the icon drawable exists, an image button is built; otherwise a text button with the
		// same green state drawables is used.
		Drawable icon = chargeFrame.getDrawable("dgc_charge_btn_label.png");
		if (icon != null) {
			DrawableButton db = new DrawableButton(activity, chargeFrame.getDrawable("dgc_btn_green_normal.9.png"),
					chargeFrame.getDrawable("dgc_btn_green_pressed.9.png"));
			db.setImageDrawable(icon);
			charge = db;
		} else {
			StateButton sc = new StateButton(activity);
			sc.setTextColor(0xFFFFFFFF);
			sc.setText(chargeFrame.getString("c_yeepay_charge"));
			sc.setTextSize(18f);
			sc.setStateDrawables(chargeFrame.getDrawable("dgc_btn_green_normal.9.png"),
					chargeFrame.getDrawable("dgc_btn_green_pressed.9.png"));
			sc.setGravity(Gravity.CENTER);
			charge = sc;
		}
		// Both button variants share CHARGE_BTN_ID, so onClick routes either one to createOrder.
		charge.setId(CHARGE_BTN_ID);
		clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (62 * scale));
		clp.topMargin = (int) (15 * scale);
		charge.setOnClickListener(this);
		root.addView(charge, clp);

		TextView desc = new TextView(activity);
		desc.setId(DESC_BTN_ID);
		desc.setTextSize(16f);
		SpannableString spanString = new SpannableString(chargeFrame.getString("c_yeepay_charge_desc"));
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		desc.setText(spanString);
		desc.setTextColor(chargeFrame.getColor("charge_desc_btn"));
		desc.setTextScaleX(0.9f);
		desc.setTypeface(null, Typeface.BOLD);
		clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		clp.gravity = Gravity.RIGHT;
		clp.topMargin = (int) (15 * scale);
		root.addView(desc, clp);
		desc.setOnClickListener(this);
	}

	/**
	 * Grid adapter over the amounts that also tracks the current selection; it starts at -1, the
	 * same value as CUSTOM_AMOUNT, meaning no grid cell is highlighted.
	 */
	public final class AmountAdapter extends BaseAdapter {
		private float[] amounts;
		private float selectedAmount = -1;
		private Activity context;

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
		public final long getItemId(int i) {
			return i;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup root) {
			TextView amountLabel;
			ImageView identifier;
			float amount = amounts[position];
			// Amounts of 1 or more are shown truncated to an int, e.g. 30.0 gives "30元" and 12.5
			// gives "12元"; amounts below 1 keep the float text, e.g. 0.5 gives "0.5元".
			int intAmount = (amount >= 1)? (int) amount: 0;
			StringBuilder text = new StringBuilder();
			if (intAmount != 0) {
				text.append(intAmount);
			} else {
				text.append(amount);
			}
			text.append("元");
			// A new cell is built only when no recycled view is passed; recycled cells find their
			// label and badge again by ids 100 and 101.
			if (convertView == null) {
				RelativeLayout border = new RelativeLayout(context);
				border.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (52 * scale)));
				amountLabel = new TextView(context);
				amountLabel.setId(100);
				amountLabel.setTextSize(16f);
				amountLabel.setGravity(Gravity.CENTER);
				border.addView(amountLabel, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				identifier = new ImageView(context);
				identifier.setId(101);
				RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				border.addView(identifier, rp);
				convertView = border;
			} else {
				RelativeLayout border = (RelativeLayout) convertView;
				amountLabel = (TextView) border.findViewById(100);
				identifier = (ImageView) border.findViewById(101);
			}
			amountLabel.setText(text);
			// Highlight uses exact float equality with the selected amount, so only an identical
			// value is marked.
			if (selectedAmount == amount) {
				amountLabel.setTextColor(chargeFrame.getColor("selected_amount"));
				amountLabel.setBackgroundDrawable(chargeFrame.getDrawable("dgc_money_panel_pressed.9.png"));
			} else {
				amountLabel.setTextColor(chargeFrame.getColor("unselected_amount"));
				amountLabel.setBackgroundDrawable(chargeFrame.getDrawable("dgc_money_pannel_normal.9.png"));
			}
			// The identifier is parsed again for each cell; unparsable text is logged only in
			// debug builds, and the badge is left as it was.
			if (!TextUtils.isEmpty(moneyIdentifier)) {
				try {
					if (Integer.parseInt(moneyIdentifier) == amount) {
						identifier.setBackgroundDrawable(chargeFrame.getDrawable("dgc_icon_hui.png"));
					} else {
						// Clears any badge a recycled cell still shows from an earlier position.
						identifier.setBackgroundColor(0);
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
		 * Equal values return early; any change redraws the grid through notifyDataSetChanged.
		 */
		public final void setSelectedAmount(float amount) {
			if (amount == selectedAmount) {
				return;
			}
			selectedAmount = amount;
			notifyDataSetChanged();
		}

		public final float getSelectedAmount() {
			return selectedAmount;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A grid pick empties and unfocuses the free-entry field, so getFinalMoney uses the grid
		// value, then reports event 2009 with that amount.
		amountAdapter.setSelectedAmount(amounts[position]);
		float finalMoney = amountAdapter.getSelectedAmount();
		amountInput.setText("");
		amountInput.clearFocus();
    	if (Config.DEBUG) {
    		Log.i(LOG_TAG, "onRechargeEvent, type=2009");
    	}
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("type", 2009);
        data.put("pay_type", payMethodId);
        data.put("pay_money", finalMoney);
        DsStateAPI.onRechargeEvent(data);
        HashMap<String, String> s1data = new HashMap<String, String>();
        s1data.put("pay_type", String.valueOf(payMethodId));
        s1data.put("pay_money", String.valueOf(finalMoney));
        Analytics.onEvent("2009", s1data);
    }

	@Override
	public void onClick(View view) {
        // Views with other ids are ignored.
        switch (view.getId()) {
            case CHARGE_BTN_ID: {
            	createOrder();
		        break;
            }
            case DESC_BTN_ID: {
                showHelpDialog();
		        break;
            }
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            // The input field is given no id, so it arrives under NO_ID; the identity check
            // excludes other views without an id. Only gaining focus acts, so clearFocus in
            // onItemClick does not run this.
            case EditText.NO_ID: {
            	if (view == amountInput && hasFocus) {
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("type", 2009);
                    data.put("pay_type", payMethodId);
                    data.put("pay_money", CUSTOM_AMOUNT);
                    DsStateAPI.onRechargeEvent(data);
                    HashMap<String, String> s1data = new HashMap<String, String>();
                    s1data.put("pay_type", String.valueOf(payMethodId));
                    s1data.put("pay_money", String.valueOf(CUSTOM_AMOUNT));
                    Analytics.onEvent("2009", s1data);
            		// Selecting CUSTOM_AMOUNT removes the grid highlight and makes getFinalMoney
            		// read the typed text.
            		amountAdapter.setSelectedAmount(CUSTOM_AMOUNT);
            		((View) view.getParent()).setSelected(true);
            	}
            	break;
            }
        }
	}

	/**
	 * Grid picks are returned as is; for free entry, the trimmed text must parse as an int that is
	 * at least 10 and divisible by 10. Examples: "" gives -1, "5" or "25" gives -2, "12.5" fails
	 * to parse and gives -2, "40" gives 40.
	 */
	private float getFinalMoney() {
		float finalMoney = amountAdapter.getSelectedAmount();
		if (finalMoney == CUSTOM_AMOUNT) {
			String str = amountInput.getText().toString().trim();
			if (TextUtils.isEmpty(str)) {
				finalMoney = CUSTOM_AMOUNT;
			} else {
				finalMoney = INVALID_AMOUNT;
				try {
					int value = Integer.parseInt(str);
					if (value < 10) {
						finalMoney = INVALID_AMOUNT;
					} else if (value % 10 != 0) {
						finalMoney = INVALID_AMOUNT;
					} else {
						finalMoney = value;
					}
				} catch (NumberFormatException e) {
				}
			}
		}
		return finalMoney;
	}

	private void createOrder() {
		// With a fixed price, the amount checks in getFinalMoney are skipped.
		final float finalMoney = (price <= 0f)? getFinalMoney(): price;
    	if (Config.DEBUG) {
    		Log.i(LOG_TAG, "onRechargeEvent, type=2002");
    	}
        // Event 2002 is sent before validation, so rejected amounts (-1 or -2) are reported too.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("type", 2002);
        data.put("pay_type", payMethodId);
        data.put("pay_money", finalMoney);
        DsStateAPI.onRechargeEvent(data);
        HashMap<String, String> s1data = new HashMap<String, String>();
        s1data.put("pay_type", String.valueOf(payMethodId));
        s1data.put("pay_money", String.valueOf(finalMoney));
        Analytics.onEvent("2002", s1data);
		if (finalMoney == CUSTOM_AMOUNT) {
			chargeFrame.makeToast(chargeFrame.getString("invalid_amount"));
		} else if (finalMoney == INVALID_AMOUNT) {
			chargeFrame.makeToast(chargeFrame.getString("tips_not_divided_by_ten"));
		} else {
			SharedPreferences sp = getActivity().getSharedPreferences("charge_v2", Context.MODE_PRIVATE);
			// commit writes the amount synchronously, so the next onCreate for this method
			// preselects it.
			sp.edit().putFloat("charge_" + payMethodId, finalMoney).commit();
			final ProgressDialog dlg = new ProgressDialog(getActivity());
			dlg.setMessage(chargeFrame.getString("wait_server_response"));
			dlg.show();
			HashMap<String, Object> params = new HashMap<String, Object>();
			// Product id is "2" followed by a generated id.
			params.put("product_id", "2" + SdkUtil.generateId());
			params.put("p_version", 1);
			// All extras of the hosting activity's intent are copied in and later merged into the
			// request.
			Bundle args = getActivity().getIntent().getExtras();
			if (args != null) {
				for (String key: args.keySet()) {
					params.put(key, args.get(key));
				}
			}
			UpmpInitializer.getInstance();
			final int methodId = payMethodId;
			CreateOrderCallback callback = new CreateOrderCallback(this, dlg, finalMoney);
			HashMap<String, Object> payParams = new HashMap<String, Object>();
	        payParams.put("type", "8");
	        payParams.put("recharge", String.valueOf(finalMoney));
	        payParams.put("quantity", 1);
	        payParams.put("channel_id", SdkConfig.getInstance().getChannelId());
	        payParams.put("paymethod", String.valueOf(methodId));
	        payParams.put("price", String.valueOf(finalMoney));
	        payParams.put("auth_game_type", SdkConfig.getInstance().getValue("game_type"));
	        payParams.put("cli_ver", SdkConfig.getInstance().getValue("sdk_version"));
	        // Keys set just above take precedence; extras and product_id only fill keys that are
	        // not already present.
	        if (params != null) {
	            for (String key: params.keySet()) {
	                if (!payParams.containsKey(key)) {
	                    payParams.put(key, params.get(key));
	                }
	            }
	        }
	        // The request goes to payments/create with Payment as the result type; the callback
	        // was given the progress dialog and the amount.
	        ApiClient.request("POST", "payments/create", payParams, 1052929, Payment.class, callback);
		}
	}

	/**
	 * Fetches the charge plugin from PluginManager again instead of using chargeFrame.
	 */
	private void showHelpDialog() {
		PluginManager pm = PluginManager.getInstance(null);
		ChargeFrameInterface cf = (ChargeFrameInterface) pm.getPlugin("charge");
		cf.showHelpDialog(getActivity(), payMethodId);
	}

	/**
	 * Only transNumber is passed to startPay, together with the fixed "00" argument; a return of
	 * -1 leads to preparing the bundled file and asking for the plugin install.
	 */
	final void performUnionPay(String transId, String transNumber, String provider, float money) {
		if (UPPayAssistEx.startPay(getActivity(), null, null, transNumber, "00") == -1) {
			makeFileReady();
			UPPayAssistEx.installUPPayPlugin(getActivity());
		}
	}

	/**
	 * The asset is copied into the cache only when no file of that name exists, so an existing
	 * cached file is reused; copy errors are silently ignored.
	 */
	private void makeFileReady() {
		Activity activity = getActivity();
		File file = new File(activity.getCacheDir(), UPMP_CACHE_BUNDLE_FILE);
		AssetManager assetManager = activity.getAssets();

		if (!file.exists()) {
			try {
				SdkUtil.copyStream(assetManager.open(UPMP_ASSETS_BUNDLE_FILE), new FileOutputStream(file));
			} catch (Exception e) {
			}
		}

		// register the extracted package as an additional asset path
		try {
			// addAssetPath is reached through reflection on AssetManager, so if the lookup or the
			// call fails, only a stack trace is printed.
			Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
			addAssetPath.invoke(assetManager, file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets the charge frame host this instance as a plain Fragment.
	 */
	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public void setCallback(ChargeInterface callback) {
		this.callback = callback;
	}

	@Override
	public ChargeInterface getCallback() {
		return callback;
	}
}
