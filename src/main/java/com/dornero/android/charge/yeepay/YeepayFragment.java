/*
 * Builds the screen for paying with a prepaid card number and password, then posts a
 * "payments/create" request built from the chosen amount and the card details. onCreate reads the
 * arguments, restores the last amount saved for this pay method and fetches the "charge" plugin
 * that supplies every string, colour, drawable and toast. onCreateView then picks one of three
 * programmatic layouts: an amount grid when no price is passed, or a fixed-price summary in
 * landscape or portrait form. All layouts write the two card inputs into the same fields and route
 * clicks by view id to onClick. createOrder reads those fields, validates them and sends the
 * request with a PaymentCallback.
 */
package com.dornero.android.charge.yeepay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dsstate.track.DsStateAPI;
import com.s1.analytics.Analytics;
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
import java.util.Map;

/**
 * 处理页面: 1.UI 2.点击事件 3.调用下一级支付接口
 */
public class YeepayFragment extends Fragment implements OnClickListener,
		OnItemClickListener, ChargeInterface.ChargeFragment {

	/**
	 * Sentinel shared by two places: the default when no amount is saved in preferences, and the
	 * adapter's "nothing selected" value, which createOrder checks before sending.
	 */
	private static final float NO_AMOUNT = -1;
	private static final String TAG = "YeepayFragment";
	private static final int PADDING_DP = 20;
	// 点击控件的ID
	private static final int CHARGE_BUTTON_ID = 0x012d;
	/**
	 * View ids set on the charge and help controls in every layout; onClick switches on them, so
	 * each layout must reuse these exact values for its buttons to work.
	 */
	private static final int HELP_BUTTON_ID = 0x012e;

	// 卡号和密码的长度
	private static final int CARD_TYPE_17_18 = 3;
	/**
	 * Card type codes sent as "paymethod". createOrder picks one from the trimmed lengths of card
	 * number and password: 17/18 gives 3, 15/19 gives 4, 19/18 gives 5.
	 */
	private static final int CARD_TYPE_15_19 = 4;
	private static final int CARD_TYPE_19_18 = 5;

	/**
	 * Set by the host through setCallback and handed back by getCallback.
	 */
	private ChargeInterface callback;
	private float density;// 屏幕密度
	/**
	 * Whichever layout builder ran last assigns these two inputs; createOrder reads them, so a
	 * view must be created before the charge button can be clicked.
	 */
	EditText cardNumberInput;
	EditText cardPwdInput;

	int payMethodId;
	/**
	 * Amounts shown in the grid layout; onItemClick indexes it by grid position, so it must be the
	 * same array given to the adapter.
	 */
	private float[] values;
	/**
	 * Source of all localised strings, colours, drawables and toasts. It is set at the end of
	 * onCreate, and every layout builder dereferences it.
	 */
	ChargeFrameInterface frameInterface;
	private AmountAdapter adapter;// 适配器
	private boolean landscape;// 是否横屏
	/**
	 * Initial grid selection; replaced in onCreate by the amount saved after the last successful
	 * validation for this pay method.
	 */
	private float defaultValue;// 默认选择的金额
	/**
	 * When above zero, the fixed-price layouts are used and this value becomes the charged amount;
	 * at zero or below, the user picks from the grid.
	 */
	private float price;// 价格
	private String desc;// 描述
	/**
	 * Upper price bound for this pay method; zero or below means no bound (see
	 * isPayMethodSupport).
	 */
	private float limitPrice; // 限制价格
	private float[] supportValues; // 支持的金额，如支持10元、20元、50元
	/**
	 * Amount, as an integer string, whose grid cell gets the discount icon; an empty value leaves
	 * the icons untouched.
	 */
	private String moneyIdentifier; // 显示优惠图标的金额

	/**
	 * Factory that attaches the argument bundle so onCreate can read it back; the keys must match
	 * those read there.
	 */
	public static YeepayFragment newInstance(Bundle args) {
		YeepayFragment fragment = new YeepayFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		// Without arguments, every field keeps its Java default, so price is 0 and the grid layout
		// is chosen with a null amount array.
		if (arg != null) {
			this.payMethodId = arg.getInt("methodId");
			this.values = arg.getFloatArray("values");
			this.landscape = arg.getBoolean("landscape");
			this.defaultValue = arg.getFloat("default_value");
			this.price = arg.getFloat("price");
			this.desc = arg.getString("desc");
			this.limitPrice = arg.getFloat("limit_price");
			this.supportValues = arg.getFloatArray("support_value");
			this.moneyIdentifier = arg.getString("money_identifier");
		}

		// The "charge_v2" file and the "charge_<methodId>" key are shared with createOrder, which
		// writes the amount after a card passes validation.
		SharedPreferences sp = getActivity().getSharedPreferences("charge_v2",
				Context.MODE_PRIVATE);
		float history = sp.getFloat("charge_" + payMethodId, NO_AMOUNT);
		// A saved amount overrides the default selection. The 2009 event with the default amount
		// is only reported when no amount has been saved before.
		if (history != NO_AMOUNT) {
			defaultValue = history;
		} else {
			float payMoney = defaultValue;
			// RechargeEvent
			Map<String, Object> data = new HashMap<String, Object>();
			// The same event is sent to both trackers: DsStateAPI takes typed values, while
			// Analytics takes everything as strings.
			data.put("type", 2009);
			data.put("pay_type", payMethodId);
			data.put("pay_money", payMoney);
			DsStateAPI.onRechargeEvent(data);

			// Analytics
			Map<String, Object> props = new HashMap<String, Object>();
			props.put("pay_type", String.valueOf(payMethodId));
			props.put("pay_money", String.valueOf(payMoney));
			Analytics.onEvent("2009", props);
		}
		
		// If the charge plugin is missing or has the wrong type, the hosting activity is finished
		// instead of building a screen that needs frameInterface.
		try {
			ChargeFrameInterface plugin = (ChargeFrameInterface) PluginManager.getInstance(null).getPlugin("charge");
	        this.frameInterface = plugin;
	    } catch (Exception e) {
	        getActivity().finish();
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null container yields no view at all, so none of the layout builders run and the input
		// fields stay unset.
		if (container == null) {
			return null;
		}
		// Example: price 0 shows the amount grid; price 30 with landscape true shows the
		// scrollable summary; price 30 with landscape false shows the portrait summary.
		if (this.price <= 0) {
			return init();
        } else {
		  if(landscape){
			return init2Landscape();
		  } else {
			return init2Portrait();
		   }
        }
	}

	/**
	 * Caches the display density here because onAttach runs before onCreateView; every size is
	 * written in dp and multiplied by it, so at density 2.0 the 20 dp padding becomes 40 px.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 获取屏幕密度
		density = DisplayUtil.getDensity(activity);
	}

	/**
	 * Grid-mode container: a vertical root with 15 dp side padding, filled by initLand. It is only
	 * used when no fixed price was given.
	 */
	private View init() {
		FragmentActivity activity = getActivity();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		// 内边距
		root.setPadding((int) (15 * density), 0,
				(int) (15 * density), 0);
		// 设置宽高
		root.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		// 根据横竖屏初始化
		initLand(landscape, activity, root, values);

		return root;
	}
	
	/**
	 * 根据横竖屏,显示不同的布局
	 * 
	 * @param landscape
	 * @param activity
	 * @param root
	 */
	private void initLand(boolean landscape, final Activity activity,
			LinearLayout root, float[] values) {
		// Stacks, top to bottom: a header row with the greeting and help link, the amount grid,
		// the card box and the charge button.
		LinearLayout topBar = new LinearLayout(activity);
		topBar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams topBarLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		topBarLayoutParams.topMargin = (int) (PADDING_DP * density);
		root.addView(topBar, topBarLayoutParams);
		{
			// 头部Label
			TextView username = new TextView(activity);
			// The nickname comes from the user plugin's extended value; a null or empty result
			// falls back to the localised default name.
			String name = (String) ((UserInterface) PluginManager.getInstance(null).getPlugin(
					"user")).getExtendValue("LAST_LOGIN_NICK_NAME");
			if (TextUtils.isEmpty(name)) {
				name = frameInterface.getString("default_username");
			}

			// Names are cut to 12 chars so the greeting fits, e.g. a 16-char nickname keeps its
			// first 12 chars and nameLen becomes 12.
			int nameLen = name.length();
			if (nameLen >= 12) {
				name = name.substring(0, 12);
				nameLen = name.length();
			}
			// The two colour spans split at nameLen: [0, nameLen) gets the nickname colour, and
			// the comma plus prompt text after it get the other colour.
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.append(name);
			ssb.append("，");
			ssb.append(frameInterface.getString("charge_choose_amount"));
			ssb.setSpan(
					new ForegroundColorSpan(frameInterface
							.getColor("nickname")), 0, nameLen,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new ForegroundColorSpan(frameInterface
					.getColor("nickname_other")), nameLen, ssb.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			username.setText(ssb);
			username.setTextSize(18);
			topBar.addView(username, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		}
		// 充值帮助按钮
		final TextView btnChargeDesc = new TextView(activity);
		// The id lets onClick route taps on this underlined text to the help dialog.
		btnChargeDesc.setId(HELP_BUTTON_ID);
		btnChargeDesc.setTextColor(Color.WHITE);
		btnChargeDesc.setTextSize(16);
		// 设置文字有下划线
		SpannableString ss = new SpannableString(
				frameInterface.getString("c_yeepay_charge_desc"));
		ss.setSpan(new UnderlineSpan(), 0, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		btnChargeDesc.setText(ss);

		btnChargeDesc.setTextColor(frameInterface.getColor("charge_desc_btn"));
		btnChargeDesc.setTextScaleX(0.9f);
		btnChargeDesc.setTypeface(null, Typeface.BOLD);
		topBar.addView(btnChargeDesc, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		btnChargeDesc.setOnClickListener(this);

		// Cache hint 0 and a transparent selector remove the default list highlight, so only the
		// adapter's own backgrounds show which amount is selected.
		GridView gv = new GridView(activity);
		gv.setCacheColorHint(0);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Wider screens fit more amounts per row: 5 columns in landscape, 4 in portrait.
		gv.setNumColumns(landscape ? 5 : 4);

		gv.setHorizontalSpacing((int) (10 * density));
		gv.setVerticalSpacing((int) (10 * density));
		gv.setOnItemClickListener(this);
		// The adapter is kept in a field because onItemClick and createOrder read and change its
		// selection; defaultValue pre-selects a cell when it equals one of the values exactly.
		adapter = new AmountAdapter(activity, values);
		adapter.setAmount(defaultValue);
		gv.setAdapter(adapter);
		LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		gridParams.topMargin = (int) (15 * density);
		root.addView(gv, gridParams);

		// 上侧card区
		LinearLayout cardBox = new LinearLayout(activity);
		cardBox.setOrientation(LinearLayout.VERTICAL);
		cardBox.setBackgroundDrawable(DrawableUtil.createStateDrawable(frameInterface.getDrawable("dgc_charge_input_normal.9.png"),
				frameInterface.getDrawable("dgc_charge_input_press.9.png")));
		// Fixed 128 dp box; each input row below has height 0 and weight 1, so the two rows share
		// what remains after the 1 px divider.
		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (128 * density));
		clp.topMargin = (int) (15 * density);
		root.addView(cardBox, clp);

		// 上部分卡号
		LinearLayout cardPwdLine = new LinearLayout(activity);
		cardPwdLine.setGravity(Gravity.CENTER_VERTICAL);
		cardBox.addView(cardPwdLine, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0, 1));
		// 标签
		TextView cardPwdLabel = new TextView(activity);
		cardPwdLabel.setTextColor(frameInterface.getColor("input_label"));
		cardPwdLabel.setText(frameInterface.getString("c_yeepay_card_num"));
		cardPwdLabel.setTextSize(18);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int) (PADDING_DP * density);
		cardPwdLine.addView(cardPwdLabel, lp);
		// 输入
		EditText cardNumInput = new EditText(activity);
		// 设置下面有边框
		cardNumInput.setPadding(0, 0, 0, 1);
		this.cardNumberInput = cardNumInput;
		cardNumInput.setBackgroundDrawable(null);
		cardNumInput.setLines(1);
		// The card number takes only digits and a decimal point; the length check in createOrder
		// counts any such characters.
		cardNumInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		cardNumInput.addTextChangedListener(textWatcher);
		cardPwdLine.addView(cardNumInput, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// 中间分隔线
		ImageView divider = new ImageView(activity);
		divider.setBackgroundColor(0xFFF0F0F0);
		cardBox.addView(divider, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1));
		// 下部分密码
		LinearLayout pwdLine = new LinearLayout(activity);
		pwdLine.setGravity(Gravity.CENTER_VERTICAL);
		cardBox.addView(pwdLine, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0, 1));
		// 标签
		TextView pwdLabel = new TextView(activity);
		pwdLabel.setTextColor(frameInterface.getColor("input_label"));
		pwdLabel.setText(frameInterface.getString("c_yeepay_card_pwd"));
		pwdLabel.setTextSize(18);
		LinearLayout.LayoutParams pwdLabelLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pwdLabelLp.leftMargin = (int) (PADDING_DP * density);
		pwdLine.addView(pwdLabel, pwdLabelLp);
		// 输入
		{
			EditText pwdInput = new EditText(activity);
			// 设置下面有边框
			pwdInput.setPadding(0, 0, 0, 1);
			this.cardPwdInput = pwdInput;
			pwdInput.setBackgroundDrawable(null);
			pwdInput.setLines(1);
			// The grid, portrait and landscape layouts all mask the password.
			pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			pwdInput.addTextChangedListener(textWatcher);
			pwdLine.addView(pwdInput, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, -1));
		}

		// 充值按钮：有文字图片时用图片按钮，否则用文字按钮
		Drawable btnLabel = frameInterface.getDrawable("dgc_charge_btn_label.png");
		// An image button is used when the label drawable is available, otherwise a text button;
		// both get the same id and listener.
		View btnCreate;
		if (btnLabel != null) {
			DrawableButton imageButton = new DrawableButton(activity,
					frameInterface.getDrawable("dgc_btn_green_normal.9.png"),
					frameInterface.getDrawable("dgc_btn_green_pressed.9.png"));
			imageButton.setImageDrawable(btnLabel);
			btnCreate = imageButton;
		} else {
			StateButton textButton = new StateButton(activity);
			textButton.setTextColor(Color.WHITE);
			textButton.setText(frameInterface.getString("c_yeepay_charge"));
			textButton.setTextSize(18);
			textButton.setStateDrawables(frameInterface.getDrawable("dgc_btn_green_normal.9.png"),
					frameInterface.getDrawable("dgc_btn_green_pressed.9.png"));
			textButton.setGravity(Gravity.CENTER);
			btnCreate = textButton;
		}
		// Reusing CHARGE_BUTTON_ID means onClick needs no knowledge of which button type was
		// built.
		btnCreate.setId(CHARGE_BUTTON_ID);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (62 * density));
		btnParams.topMargin = (int) (15 * density);
		btnCreate.setOnClickListener(this);
		root.addView(btnCreate, btnParams);
	}

	/**
	 * Fixed-price layout for landscape: greeting and help on one row, then item and price summary,
	 * card box, unsupported-method notice and charge button, all inside a ScrollView so the column
	 * can scroll on short screens.
	 */
	private View init2Landscape() {
		FragmentActivity activity = getActivity();
		// ScrollView holds one child, so all content goes into the root LinearLayout.
		ScrollView scrollView = new ScrollView(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(frameInterface.getColor("content_bg"));
		root.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		// 内边距
		root.setPadding((int) (PADDING_DP * density),
				(int) (PADDING_DP * density), (int) (PADDING_DP * density), 0);
		scrollView.addView(root);

		// 头部欢迎语和充值帮助
		LinearLayout topBar = new LinearLayout(activity);
		topBar.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(topBar, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		TextView topBar1 = new TextView(activity);
		// Same nickname lookup and 12-char cut as initLand; unlike it, this passes the activity to
		// PluginManager.getInstance.
		String name = (String) ((UserInterface) PluginManager.getInstance(activity).getPlugin("user")).getExtendValue("LAST_LOGIN_NICK_NAME");
		if (TextUtils.isEmpty(name)) {
			name = frameInterface.getString("default_username");
		}

		int nameLen = name.length();
		if (nameLen >= 12) {
			name = name.substring(0, 12);
			nameLen = name.length();
		}

		SpannableStringBuilder ssb1 = new SpannableStringBuilder();
		ssb1.append(name);
		ssb1.append("，");
		ssb1.append(frameInterface.getString("tips_Order_info"));
		ssb1.setSpan(new ForegroundColorSpan(
				frameInterface.getColor("nickname")), 0, nameLen,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb1.setSpan(new ForegroundColorSpan(frameInterface.getColor("nickname_other")), nameLen,
				ssb1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		topBar1.setText(ssb1);
		topBar1.setTextSize(18);
		topBar1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		topBar1.setSingleLine();
		topBar.addView(topBar1);

		// 充值帮助按钮
		final TextView btnChargeDesc = new TextView(activity);
		btnChargeDesc.setId(HELP_BUTTON_ID);
		btnChargeDesc.setTextSize(16);
		// 设置文字有下划线
		SpannableString ss = new SpannableString(
				frameInterface.getString("c_yeepay_charge_desc"));
		ss.setSpan(new UnderlineSpan(), 0, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		btnChargeDesc.setText(ss);

		btnChargeDesc.setTextColor(frameInterface.getColor("charge_desc_btn"));
		btnChargeDesc.setTextScaleX(0.9f);
		btnChargeDesc.setTypeface(null, Typeface.BOLD);
		btnChargeDesc.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		btnChargeDesc.setOnClickListener(this);
		topBar.addView(btnChargeDesc);

		// 充值--label
		LinearLayout chargeBox = new LinearLayout(activity);
		// 设置边框背景
		chargeBox.setBackgroundDrawable(DrawableUtil.createStateDrawable(
		frameInterface.getDrawable("dgc_charge_input_normal.9.png"),frameInterface.getDrawable("dgc_charge_input_press.9.png")));
		// 内边距
		chargeBox.setPadding((int) (15 * density), (int) (15 * density),
				(int) (15 * density), (int) (15 * density));
		chargeBox.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = (int) (15 * density);
		llp.bottomMargin = (int) (15 * density);
		chargeBox.setLayoutParams(llp);
		root.addView(chargeBox);

		// 充值--label
		TextView chargeLabel = new TextView(activity);
		SpannableStringBuilder sb = new SpannableStringBuilder();
		String gnl = frameInterface.getString("goods_name_label");
		int gnlLen = gnl.length();
		sb.append(gnl);
		// The item description from the arguments follows the label and is coloured as the value;
		// the label span covers only gnlLen chars.
		sb.append(this.desc);
		sb.setSpan(
				new ForegroundColorSpan(frameInterface
						.getColor("goods_name_label")), 0, gnlLen,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(frameInterface
				.getColor("goods_name_value")), gnlLen, sb.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		chargeLabel.setText(sb);
		chargeLabel.setTextSize(17);
		chargeLabel.setSingleLine();
		chargeLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		chargeBox.addView(chargeLabel);

		// 充值--label
		TextView chargeLabel2 = new TextView(activity);
		SpannableStringBuilder sbPrice = new SpannableStringBuilder();
		String gpl = frameInterface.getString("goods_price_label");
		int gplLen = gpl.length();
		sbPrice.append(gpl);
		// String.valueOf on a float always prints a decimal point, so a price of 6 shows as "6.0"
		// before "元".
		sbPrice.append(String.valueOf(this.price));
		sbPrice.append("元");
		sbPrice.setSpan(
				new ForegroundColorSpan(frameInterface
						.getColor("goods_price_label")), 0, gplLen,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sbPrice.setSpan(new ForegroundColorSpan(frameInterface
				.getColor("goods_price_value")), gplLen, sbPrice.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		chargeLabel2.setText(sbPrice);
		chargeLabel2.setTextSize(17);
		chargeLabel2.setSingleLine();
		LinearLayout.LayoutParams chargeLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		chargeLabelParams.topMargin = (int) (12 * density);
		chargeLabel2.setLayoutParams(chargeLabelParams);
		chargeBox.addView(chargeLabel2);

		// 上侧card区
		LinearLayout cardBox = new LinearLayout(activity);
		cardBox.setOrientation(LinearLayout.VERTICAL);
		cardBox.setBackgroundDrawable(DrawableUtil.createStateDrawable(frameInterface.getDrawable("dgc_charge_input_normal.9.png"),
				frameInterface.getDrawable("dgc_charge_input_press.9.png")));
		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (128 * density));
		clp.bottomMargin = (int) (15 * density);
		root.addView(cardBox, clp);

		// 上部分卡号
		{
			LinearLayout line = new LinearLayout(activity);
			line.setGravity(Gravity.CENTER_VERTICAL);
			cardBox.addView(line, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 1));
			// 标签
			TextView label = new TextView(activity);
			label.setTextColor(0xFF333333);
			label.setText(frameInterface.getString("c_yeepay_card_num"));
			label.setTextSize(18);
			LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpl.leftMargin = (int) (PADDING_DP * density);
			line.addView(label, lpl);
			// 输入
			EditText input = new EditText(activity);
			// 设置下面有边框
			input.setPadding(0, 0, 0, 1);
			cardNumberInput = input;
			input.setBackgroundDrawable(null);
			input.setLines(1);
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			input.addTextChangedListener(textWatcher);
			line.addView(input, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// 中间分隔线
		{
			ImageView divider = new ImageView(activity);
			divider.setBackgroundColor(0xFFF0F0F0);
			cardBox.addView(divider, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 1));
		}

		// 下部分密码
		{
			LinearLayout line = new LinearLayout(activity);
			line.setGravity(Gravity.CENTER_VERTICAL);
			cardBox.addView(line, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 1));
			// 标签
			TextView label = new TextView(activity);
			label.setTextColor(0xFF333333);
			label.setText(frameInterface.getString("c_yeepay_card_pwd"));
			label.setTextSize(18);
			LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpl.leftMargin = (int) (PADDING_DP * density);
			line.addView(label, lpl);
			// 输入
			EditText input = new EditText(activity);
			// 设置下面有边框
			input.setPadding(0, 0, 0, 1);
			cardPwdInput = input;
			input.setBackgroundDrawable(null);
			input.setLines(1);
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			input.addTextChangedListener(textWatcher);
			line.addView(input, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// 提示信息label
		final TextView notSupportReasonLabel = new TextView(activity);
		// The notice shows only when the method cannot pay this price; getNotSupportReason then
		// chooses between "over limit" and "not supported".
		if (isPayMethodSupport()) {
			notSupportReasonLabel.setVisibility(View.GONE);
		} else {
			notSupportReasonLabel.setVisibility(View.VISIBLE);
			notSupportReasonLabel.setText(getNotSupportReason());
		}
		notSupportReasonLabel.setTextColor(frameInterface
				.getColor("order_exceed_limit_price"));
		notSupportReasonLabel.setTextSize(16);
		LinearLayout.LayoutParams notSupportlp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		notSupportlp.bottomMargin = (int) (15 * density);
		notSupportReasonLabel.setLayoutParams(notSupportlp);
		root.addView(notSupportReasonLabel);

		// 充值按钮
		StateButton btnCreate = new StateButton(activity);
		btnCreate.setTextColor(Color.WHITE);
		btnCreate.setText(frameInterface.getString("c_yeepay_charge"));
		btnCreate.setTextSize(18);
		// An unsupported method gets a gray, non-clickable button with no listener, so createOrder
		// cannot be reached from this layout; the id is still set.
		if (isPayMethodSupport()) {
			btnCreate.setClickable(true);
			btnCreate.setStateDrawables(frameInterface.getDrawable("dgc_btn_green_normal.9.png"),
					frameInterface.getDrawable("dgc_btn_green_pressed.9.png"));
			btnCreate.setOnClickListener(this);
		} else {
			btnCreate.setClickable(false);
			btnCreate.setStateDrawables(frameInterface.getDrawable("dgc_btn_gray_not_clickable.9.png"),
					frameInterface.getDrawable("dgc_btn_gray_not_clickable.9.png"));
			btnCreate.setOnClickListener(null);
		}
		btnCreate.setGravity(Gravity.CENTER);
		btnCreate.setId(CHARGE_BUTTON_ID);
		btnCreate.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (62 * density)));
		root.addView(btnCreate);

		return scrollView;
	}
	
	/**
	 * Fixed-price layout for portrait: the same blocks as landscape, without a ScrollView, and
	 * with the help link moved under the charge button.
	 */
	private View init2Portrait() {
		FragmentActivity activity = getActivity();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(frameInterface.getColor("content_bg"));
		root.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		// 内边距
		root.setPadding((int) (PADDING_DP * density),
				(int) (PADDING_DP * density), (int) (PADDING_DP * density), 0);

		// 头部欢迎语
		TextView topBar1 = new TextView(activity);
		// Added before its text is built; the text is set on the same instance later, so the
		// result is the same.
		root.addView(topBar1);

		String name = (String) ((UserInterface) PluginManager.getInstance(activity).getPlugin("user")).getExtendValue("LAST_LOGIN_NICK_NAME");
		if (TextUtils.isEmpty(name)) {
			name = frameInterface.getString("default_username");
		}

		int nameLen = name.length();
		if (nameLen >= 12) {
			name = name.substring(0, 12);
			nameLen = name.length();
		}

		SpannableStringBuilder ssb1 = new SpannableStringBuilder();
		ssb1.append(name);
		ssb1.append("，");
		ssb1.append(frameInterface.getString("tips_Order_info"));
		ssb1.setSpan(new ForegroundColorSpan(
				frameInterface.getColor("nickname")), 0, nameLen,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb1.setSpan(new ForegroundColorSpan(frameInterface.getColor("nickname_other")), nameLen,
				ssb1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		topBar1.setText(ssb1);
		topBar1.setTextSize(18);
		topBar1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		topBar1.setSingleLine();
		// 充值--label
		LinearLayout chargeBox = new LinearLayout(activity);
		// 设置边框背景
		chargeBox.setBackgroundDrawable(DrawableUtil.createStateDrawable(
		frameInterface.getDrawable("dgc_charge_input_normal.9.png"),frameInterface.getDrawable("dgc_charge_input_press.9.png")));
		// 内边距
		chargeBox.setPadding((int) (15 * density), (int) (15 * density),
				(int) (15 * density), (int) (15 * density));
		chargeBox.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = (int) (15 * density);
		llp.bottomMargin = (int) (15 * density);
		chargeBox.setLayoutParams(llp);
		root.addView(chargeBox);

		// 充值--label
		TextView chargeLabel = new TextView(activity);
		SpannableStringBuilder sb = new SpannableStringBuilder();
		String gnl = frameInterface.getString("goods_name_label");
		int gnlLen = gnl.length();
		sb.append(gnl);
		sb.append(this.desc);
		sb.setSpan(
				new ForegroundColorSpan(frameInterface
						.getColor("goods_name_label")), 0, gnlLen,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(frameInterface
				.getColor("goods_name_value")), gnlLen, sb.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		chargeLabel.setText(sb);
		chargeLabel.setTextSize(17);
		chargeLabel.setSingleLine();
		chargeLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		chargeBox.addView(chargeLabel);

		// 充值--label
		TextView chargeLabel2 = new TextView(activity);
		SpannableStringBuilder sbPrice = new SpannableStringBuilder();
		String gpl = frameInterface.getString("goods_price_label");
		int gplLen = gpl.length();
		sbPrice.append(gpl);
		sbPrice.append(String.valueOf(this.price));
		sbPrice.append("元");
		sbPrice.setSpan(
				new ForegroundColorSpan(frameInterface
						.getColor("goods_price_label")), 0, gplLen,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sbPrice.setSpan(new ForegroundColorSpan(frameInterface
				.getColor("goods_price_value")), gplLen, sbPrice.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		chargeLabel2.setText(sbPrice);
		chargeLabel2.setTextSize(17);
		chargeLabel2.setSingleLine();
		LinearLayout.LayoutParams chargeLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		chargeLabelParams.topMargin = (int) (12 * density);
		chargeLabel2.setLayoutParams(chargeLabelParams);
		chargeBox.addView(chargeLabel2);

		// 上侧card区
		LinearLayout cardBox = new LinearLayout(activity);
		cardBox.setOrientation(LinearLayout.VERTICAL);
		cardBox.setBackgroundDrawable(DrawableUtil.createStateDrawable(frameInterface.getDrawable("dgc_charge_input_normal.9.png"),
				frameInterface.getDrawable("dgc_charge_input_press.9.png")));
		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (128 * density));
		clp.bottomMargin = (int) (15 * density);
		root.addView(cardBox, clp);

		// 上部分卡号
		{
			LinearLayout line = new LinearLayout(activity);
			line.setGravity(Gravity.CENTER_VERTICAL);
			cardBox.addView(line, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 1));
			// 标签
			TextView label = new TextView(activity);
			label.setTextColor(0xFF333333);
			label.setText(frameInterface.getString("c_yeepay_card_num"));
			label.setTextSize(18);
			LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpl.leftMargin = (int) (PADDING_DP * density);
			line.addView(label, lpl);
			// 输入
			EditText input = new EditText(activity);
			// 设置下面有边框
			input.setPadding(0, 0, 0, 1);
			cardNumberInput = input;
			input.setBackgroundDrawable(null);
			input.setLines(1);
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			input.addTextChangedListener(textWatcher);
			line.addView(input, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// 中间分隔线
		{
			ImageView divider = new ImageView(activity);
			divider.setBackgroundColor(0xFFF0F0F0);
			cardBox.addView(divider, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 1));
		}

		// 下部分密码
		{
			LinearLayout line = new LinearLayout(activity);
			line.setGravity(Gravity.CENTER_VERTICAL);
			cardBox.addView(line, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 1));
			// 标签
			TextView label = new TextView(activity);
			label.setTextColor(0xFF333333);
			label.setText(frameInterface.getString("c_yeepay_card_pwd"));
			label.setTextSize(18);
			LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpl.leftMargin = (int) (PADDING_DP * density);
			line.addView(label, lpl);
			// 输入
			EditText input = new EditText(activity);
			// 设置下面有边框
			input.setPadding(0, 0, 0, 1);
			cardPwdInput = input;
			input.setBackgroundDrawable(null);
			input.setLines(1);
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			input.addTextChangedListener(textWatcher);
			line.addView(input, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		// 提示信息label
		final TextView notSupportReasonLabel = new TextView(activity);
		if (isPayMethodSupport()) {
			notSupportReasonLabel.setVisibility(View.GONE);
		} else {
			notSupportReasonLabel.setVisibility(View.VISIBLE);
			notSupportReasonLabel.setText(getNotSupportReason());
		}
		notSupportReasonLabel.setTextColor(frameInterface
				.getColor("order_exceed_limit_price"));
		notSupportReasonLabel.setTextSize(16);
		LinearLayout.LayoutParams notSupportlp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		notSupportlp.bottomMargin = (int) (15 * density);
		notSupportReasonLabel.setLayoutParams(notSupportlp);
		root.addView(notSupportReasonLabel);

		// 充值按钮
		StateButton btnCreate = new StateButton(activity);
		btnCreate.setTextColor(Color.WHITE);
		btnCreate.setText(frameInterface.getString("c_yeepay_charge"));
		btnCreate.setTextSize(18);
		if (isPayMethodSupport()) {
			btnCreate.setClickable(true);
			btnCreate.setStateDrawables(frameInterface.getDrawable("dgc_btn_green_normal.9.png"),
					frameInterface.getDrawable("dgc_btn_green_pressed.9.png"));
			btnCreate.setOnClickListener(this);
		} else {
			btnCreate.setClickable(false);
			btnCreate.setStateDrawables(frameInterface.getDrawable("dgc_btn_gray_not_clickable.9.png"),
					frameInterface.getDrawable("dgc_btn_gray_not_clickable.9.png"));
			btnCreate.setOnClickListener(null);
		}
		btnCreate.setGravity(Gravity.CENTER);
		btnCreate.setId(CHARGE_BUTTON_ID);
		btnCreate.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (62 * density)));
		root.addView(btnCreate);

		// 充值帮助按钮
		final TextView btnChargeDesc = new TextView(activity);
		btnChargeDesc.setId(HELP_BUTTON_ID);
		btnChargeDesc.setTextSize(16);
		// 设置文字有下划线
		SpannableString ss = new SpannableString(
				frameInterface.getString("c_yeepay_charge_desc"));
		ss.setSpan(new UnderlineSpan(), 0, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		btnChargeDesc.setText(ss);

		btnChargeDesc.setTextColor(frameInterface.getColor("charge_desc_btn"));
		btnChargeDesc.setTextScaleX(0.9f);
		btnChargeDesc.setTypeface(null, Typeface.BOLD);
		// Right gravity inside the vertical root puts the help link at the right edge, 15 dp below
		// the charge button.
		final LinearLayout.LayoutParams libl = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		libl.gravity = Gravity.RIGHT;
		libl.topMargin = (int) (15 * density);
		btnChargeDesc.setLayoutParams(libl);
		btnChargeDesc.setOnClickListener(this);
		root.addView(btnChargeDesc);

		return root;
	}

	/**
	 * Returns true when the price is within limitPrice (or there is no limit) and, if
	 * supportValues is non-empty, equals one of them exactly. Example: limit 100, supported
	 * {10,20,50}: price 50 is true, 30 is false, 150 is false. With no limit and no supported
	 * list, any price is true.
	 */
	private boolean isPayMethodSupport() {
		boolean isSupport = false;

		// Zero or below means no price ceiling, so only the supported-amount list can refuse.
		if (this.limitPrice <= 0) {
			// 未配置支持金额时都支持，否则价格须为支持的金额之一
			if (this.supportValues != null && this.supportValues.length != 0) {
				for (int i = 0; i < this.supportValues.length; i++) {
					if (this.price == this.supportValues[i]) {
						return true;
					}
				}
				return isSupport;
			}
			isSupport = true;
		} else {
			// Over the ceiling, isSupport stays false and is returned without looking at
			// supportValues.
			if (this.price <= this.limitPrice) {
				if (this.supportValues != null && this.supportValues.length != 0) {
					for (int i = 0; i < this.supportValues.length; i++) {
						if (this.price == this.supportValues[i]) {
							return true;
						}
					}
					return isSupport;
				}
				isSupport = true;
			}
		}

		return isSupport;
	}

	/**
	 * Only read when isPayMethodSupport is false; it uses the same limit rules to explain why.
	 * Example: limit 100, price 150 gives the exceed-limit text; limit 100, price 30 not in the
	 * list gives the not-supported text.
	 */
	private String getNotSupportReason() {
		String notSupportReason = "";

		if (this.limitPrice <= 0) {
			// 如果不支持该支付方式
			notSupportReason = frameInterface.getString("pay_method_not_support");
		} else {
			if (this.price > this.limitPrice) {
				notSupportReason = frameInterface.getString("order_exceed_limit_price");
			} else {
				notSupportReason = frameInterface.getString("pay_method_not_support");
			}
		}

		return notSupportReason;
	}
	

	/**
	 * Grid tap handler: selects values[position] in the adapter and reports event 2009 with that
	 * amount.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		float amount = values[position];
		// The adapter redraws only when the amount changes, but the event below is sent on every
		// tap, including repeated taps on the same cell.
		adapter.setAmount(amount);
		
		if(Config.DEBUG) { Log.i(TAG, "onRechargeEvent, type=2009"); }
		
		// RechargeEvent
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("type", 2009);
		data.put("pay_type", payMethodId);
		data.put("pay_money", amount);
		DsStateAPI.onRechargeEvent(data);

		// Analytics
		Map<String, Object> props = new HashMap<String, Object>();
		props.put("pay_type", String.valueOf(payMethodId));
		props.put("pay_money", String.valueOf(amount));
		Analytics.onEvent("2009", props);
	}

	/**
	 * Routes by the shared view ids; taps on other views fall through with no action.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case CHARGE_BUTTON_ID:
			// 确认充值
			createOrder();
			break;
		case HELP_BUTTON_ID:
			// 充值帮助
			showHelpDialog();
			break;
		}
	}

	/**
	 * 创建订单
	 */
	private void createOrder() {
		// Flow: resolve the amount, report event 2002, stop with a toast if no amount is chosen or
		// the card lengths fit no type, save the amount, show a progress dialog, build the request
		// map and post it.
		float amount;
		// 如果参数price没有传递过来，则让用户选择金额，并获取该金额
		if (this.price <= 0) {
			// Grid mode takes the adapter's selection, which is NO_AMOUNT only while no cell has
			// been selected.
			amount = adapter.getAmount();
		} else {
			amount = this.price;
		}
		// 订单支付行为统计
		if(Config.DEBUG) { Log.i(TAG, "onRechargeEvent, type=2002"); }
		
		// Event 2002 is reported before any validation, so it is also recorded for attempts that
		// end with a toast.
		Map<String, Object> data1 = new HashMap<String, Object>();
		data1.put("type", 2002);
		data1.put("pay_type", payMethodId);
		data1.put("pay_money", amount);
		DsStateAPI.onRechargeEvent(data1);
		Map<String, Object> props1 = new HashMap<String, Object>();
		props1.put("pay_type", String.valueOf(payMethodId));
		props1.put("pay_money", String.valueOf(amount));
		Analytics.onEvent("2002", props1);
		
		// Exact float comparison with -1 works because NO_AMOUNT is stored and compared without
		// arithmetic.
		if (amount == NO_AMOUNT) {
			// 没有选择金额，则给出提示
			frameInterface.makeToast(frameInterface.getString("tips_amount_not_chosen"));
		} else {
			// Leading and trailing spaces are trimmed before the length check, so "
			// 12345678901234567 " counts as 17 digits.
			final String cardNumber = cardNumberInput.getText().toString()
					.trim();
			final String cardPwd = cardPwdInput.getText().toString().trim();
			// 按卡号和密码长度确定卡类型
			int cardtype = -1;
			int cardNumberLen = cardNumber.length();
			int cardPwdLen = cardPwd.length();

			// Only these three length pairs are accepted; e.g. a 17-char number with a 19-char
			// password matches none and is rejected.
			if (cardNumberLen == 17 && cardPwdLen == 18) {
				cardtype = CARD_TYPE_17_18;
			} else if (cardNumberLen == 15 && cardPwdLen == 19) {
				cardtype = CARD_TYPE_15_19;
			} else if (cardNumberLen == 19 && cardPwdLen == 18) {
				cardtype = CARD_TYPE_19_18;
			}

			// Returning here leaves preferences unchanged and shows no dialog.
			if (cardtype == -1) {
				frameInterface.makeToast(frameInterface.getString("invalid_card_pwd"));
				return;
			}

			SharedPreferences sp = getActivity().getSharedPreferences(
					"charge_v2", Context.MODE_PRIVATE);
			// commit writes the amount synchronously; the next onCreate for this pay method
			// pre-selects it.
			sp.edit().putFloat("charge_" + payMethodId, amount).commit();

			// The dialog is handed to PaymentCallback together with the amount.
			final ProgressDialog progressDialog = new ProgressDialog(
					getActivity());
			progressDialog.setMessage(frameInterface.getString("wait_server_response"));
			progressDialog.show();

			Map<String, Object> param = new HashMap<String, Object>();
			// The product id is "2" followed by a value from SdkUtil.generateId, so each order
			// gets a new id.
			param.put("product_id", "2" + SdkUtil.generateId());
			param.put("card_no", cardNumber);
			param.put("card_pwd", cardPwd);

			Intent intent = getActivity().getIntent();
			Bundle bundle = intent.getExtras();
			
			if (bundle != null) {
				// Every extra from the launching intent is copied in, so an extra named card_no,
				// card_pwd or product_id replaces the value set above.
				for (String key : bundle.keySet()) {
					param.put(key, bundle.get(key));
				}
			}

			// Called on every order attempt, just before the callback and request are built.
			YeepayInitializer.initialize();

			final PaymentCallback callback = new PaymentCallback(this,
					progressDialog, amount);

			// Base request fields. Amount goes in both "recharge" and "price" as strings, and the
			// card type code goes in "paymethod".
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("type", "8");
			data.put("recharge", String.valueOf(amount));
			data.put("quantity", 1);
			data.put("channel_id", SdkConfig.getInstance().getChannelId());
			data.put("paymethod", String.valueOf(cardtype));
			data.put("price", String.valueOf(amount));

			data.put("auth_game_type", SdkConfig.getInstance().getValue("game_type"));
			data.put("cli_ver", SdkConfig.getInstance().getValue("sdk_version"));
			
			if (param != null) {
				// param is merged last, so any of its keys, including intent extras such as
				// "price", overrides the base fields above.
				data.putAll(param);
			}

			// Asynchronous POST; its result is deserialised as Payment and delivered to the
			// callback created above.
			ApiClient.request("POST", "payments/create", data,
					1052929, Payment.class, callback);
		}
	}

	/**
	 * This field initialiser runs when the fragment is constructed, so textWatcher is already set
	 * when the layout builders attach it to the inputs.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence source, int start, int before,
				int count) {
		}
	};

    /**
     * Looks up the charge plugin again and lets it show help for this pay method, using the
     * current activity.
     */
    private void showHelpDialog() {
    	ChargeFrameInterface cs = (ChargeFrameInterface) PluginManager.getInstance(null).getPlugin("charge");
    	cs.showHelpDialog(getActivity(), payMethodId);
    }
	
	/**
	 * Non-static inner class, so it reads the fragment's density, frameInterface and
	 * moneyIdentifier directly. Each cell is a RelativeLayout with the amount text and a corner
	 * icon.
	 */
	public final class AmountAdapter extends BaseAdapter {

		private float[] amounts;
		private Activity context;
		/**
		 * Starts with nothing selected; the fragment sets the default selection right after
		 * constructing the adapter.
		 */
		private float selectedAmount = NO_AMOUNT;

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
		public final View getView(int position, View convertView,
				ViewGroup parent) {

			float amount = amounts[position];

			// Amounts of 1 or more are shown with the fraction dropped, smaller ones as floats.
			// Examples: 10.0 gives "10元", 10.5 gives "10元", 0.5 gives "0.5元".
			int intAmount = amount >= 1 ? (int) amount : 0;

			StringBuilder sb = new StringBuilder();

			if (intAmount != 0) {
				sb.append(intAmount);
			} else {
				sb.append(amount);
			}

			sb.append("元");

			RelativeLayout view;
			TextView tv;
			ImageView iv;

			// Recycled cells are found again through the fixed child ids 100 and 101, so new cells
			// must use the same ids.
			if (convertView == null) {
				view = new RelativeLayout(context);
				view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,
						(int) (52 * density)));
				tv = new TextView(context);
				tv.setId(100);
				tv.setTextSize(16);
				tv.setGravity(Gravity.CENTER);
				view.addView(tv, new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

				iv = new ImageView(context);
				iv.setId(101);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				view.addView(iv, lp);
			} else {
				view = (RelativeLayout) convertView;
				tv = (TextView) view.findViewById(100);
				iv = (ImageView) view.findViewById(101);
			}

			tv.setText(sb);

			// Exact float match against the selection picks the pressed background and selected
			// colour; all other cells are reset, which keeps recycled cells correct.
			if (selectedAmount == amount) {
				tv.setTextColor(frameInterface.getColor("selected_amount"));
				tv.setBackgroundDrawable(frameInterface
						.getDrawable("dgc_money_panel_pressed.9.png"));
			} else {
				tv.setTextColor(frameInterface.getColor("unselected_amount"));
				tv.setBackgroundDrawable(frameInterface
						.getDrawable("dgc_money_pannel_normal.9.png"));
			}

			if (!TextUtils.isEmpty(moneyIdentifier)) {
				try {
					// The identifier is parsed as an int and compared with the float amount, so
					// "50" matches 50.0. A non-numeric identifier is caught and logged in debug
					// builds only, and the icon is left unchanged.
					if (Integer.parseInt(moneyIdentifier) == amount) {
						iv.setBackgroundDrawable(frameInterface
								.getDrawable("dgc_icon_hui.png"));
					} else {
						iv.setBackgroundColor(0x00000000);
					}
				} catch (NumberFormatException e) {
					if(Config.DEBUG) { Log.e(TAG, "NumberFormatException", e); }
				}
			}

			return view;
		}

		/**
		 * Redraws the grid only when the selection really changes, so repeated calls with the same
		 * amount cost nothing.
		 */
		public final void setAmount(float amount) {
			if (amount != selectedAmount) {
				selectedAmount = amount;
				notifyDataSetChanged();
			}
		}

		/**
		 * Returns NO_AMOUNT until a selection is made; createOrder relies on that.
		 */
		public final float getAmount() {
			return selectedAmount;
		}
	}

	/**
	 * Lets the charge frame get the Fragment instance for this pay method.
	 */
	@Override
	public Fragment getFragment() {
		return this;
	}

	/**
	 * Stores the host's callback; getCallback returns the same object.
	 */
	@Override
	public void setCallback(ChargeInterface cb) {
		this.callback = cb;
	}

	@Override
	public ChargeInterface getCallback() {
		return this.callback;
	}
}
