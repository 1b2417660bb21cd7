package com.ixlavik.android.upmp.fast.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlavik.lib.internal.ResourceManager;
import com.ixlavik.lib.ui.BasicDialog;
import com.s1.lib.utils.DeviceInfo;

import java.util.HashMap;

/**
 * 银联快捷支付的绑卡对话框 (横屏): 商品和金额, 储蓄卡 (id 2) / 信用卡 (id 3) 两个页签, 各自的
 * 卡片信息表单, 和 "下一步". SubmitClickListener 校验当前表单, 通过后交给 OnNextListener.
 */
public class BindCardDialog extends BasicDialog {

	/** 卡号输入框接受的字符 */
	static final char[] ACCEPTED_CHARS = "0123456789 ".toCharArray();

	/**
	 * These ids are also the RadioButtons' view ids. They must stay distinct from each other and
	 * from ID_TABS/ID_PANELS, because lookups go through contentLayout.findViewById.
	 */
	static final int TAB_DEBIT = 2;
	static final int TAB_CREDIT = 3;

	public interface OnNextListener {
		void onNext(String phoneNumber, HashMap<String, String> mapforsmscode, HashMap<String, String> mapforbind);
	}

	final String price;
	final String products;
	RadioGroup tabGroup;

	/** 储蓄卡表单 */
	View bankCardPanel;
	EditText bankCardInput;
	EditText cardInput;
	EditText bankNameInput;
	EditText bankIdCardInput;
	EditText bankPhoneInput;

	/** 信用卡表单 */
	View cardPanel;
	EditText cardNumberInput;
	EditText monthInput;
	EditText yearInput;
	EditText cvv2Input;
	EditText cardNameInput;
	EditText cardIdCardInput;
	EditText cardPhoneInput;

	private OnNextListener onNextListener;
	final Callback callback = new Callback();

	/** 校验通过的表单交给 OnNextListener */
	final class Callback {
		/**
		 * With no OnNextListener set, a valid submission is silently dropped. The maps are passed
		 * on by position: the second goes to mapforsmscode and the third to mapforbind.
		 */
		void submit(String phoneNumber, HashMap<String, String> order, HashMap<String, String> card) {
			if (onNextListener != null) {
				onNextListener.onNext(phoneNumber, order, card);
			}
		}
	}

	public BindCardDialog(Context context, ResourceManager resourceManager, String price, String products) {
		super(context, resourceManager, true, false);
		this.price = price;
		this.products = products;
		setTitle("绑定银行卡");
		// The views must be built before findViewById below, which would return null otherwise.
		buildContent(this, contentLayout, price, products, new SubmitClickListener(this));
		tabGroup = (RadioGroup) contentLayout.findViewById(ID_TABS);
		tabGroup.setOnCheckedChangeListener(new TabCheckListener(this,
				(RelativeLayout) contentLayout.findViewById(ID_PANELS)));
		// The listener is set before this call so that it also runs for the initial tab, since
		// RadioGroup.check notifies it.
		tabGroup.check(TAB_DEBIT);
	}

	public void setOnNextListener(OnNextListener listener) {
		onNextListener = listener;
	}

	/** 选中的页签绿色, 另一个灰色 */
	final void changeTab(int checkedId) {
		colorTabs(tabGroup, checkedId);
	}

	final View createBankCardPanel() {
		LinearLayout panel = panel(context);
		// Both fields refer to the same debit card number box. Reassigning one without the other
		// would split them.
		bankCardInput = cardInput = field(panel, "卡号", "储蓄卡卡号");
		bankCardInput.setKeyListener(new CardDigitKeyListener(this));
		bankCardInput.addTextChangedListener(new BankCardTextWatcher(this));
		bankNameInput = field(panel, "姓名", "持卡人姓名");
		bankIdCardInput = field(panel, "身份证", "持卡人身份证号");
		bankPhoneInput = field(panel, "手机号", "银行预留手机号");
		bankPhoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		return panel;
	}

	final View createCardPanel() {
		LinearLayout panel = panel(context);
		cardNumberInput = field(panel, "卡号", "信用卡卡号");
		// The credit form has its own key listener and watcher, separate from the debit form's.
		cardNumberInput.setKeyListener(new VerticalCardDigitKeyListener(this));
		cardNumberInput.addTextChangedListener(new BankCardNumberWatcher(this));
		EditText[] expiry = expiryRow(panel);
		monthInput = expiry[0];
		yearInput = expiry[1];
		cvv2Input = expiry[2];
		cardNameInput = field(panel, "姓名", "持卡人姓名");
		cardIdCardInput = field(panel, "身份证", "持卡人身份证号");
		cardPhoneInput = field(panel, "手机号", "银行预留手机号");
		cardPhoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		return panel;
	}

	// ---------------------------------------------------------------- 两个绑卡对话框共用的界面

	static final int ID_TABS = 0x2001;
	static final int ID_PANELS = 0x2002;

	/**
	 * 商品和金额, 两个页签 (ID_TABS), 放表单的区域 (ID_PANELS, 可滚动), 下一步按钮.
	 */
	static void buildContent(BasicDialog dialog, LinearLayout content, String price, String products,
			View.OnClickListener submit) {
		// This is static and takes the dialog, so BindCardDialog and VerticalBindCardDialog share
		// one layout.
		Context context = dialog.context;
		TextView summary = new TextView(context);
		summary.setText("商品：" + products + "    金额：￥" + price);
		summary.setTextColor(Color.parseColor("#333333"));
		summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		summary.setGravity(Gravity.CENTER);
		content.addView(summary, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DeviceInfo.dpToPx(context, 25)));

		RadioGroup tabs = new RadioGroup(context);
		tabs.setId(ID_TABS);
		tabs.setOrientation(RadioGroup.HORIZONTAL);
		tabs.setGravity(Gravity.CENTER);
		String[] names = { "储蓄卡", "信用卡" };
		int[] ids = { TAB_DEBIT, TAB_CREDIT };
		for (int i = 0; i < ids.length; i++) {
			RadioButton tab = new RadioButton(context);
			tab.setId(ids[i]);
			tab.setText(names[i]);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			// Width 0 with weight 1 gives the two tabs equal halves.
			tabs.addView(tab, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		content.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DeviceInfo.dpToPx(context, 35)));

		ScrollView scroll = new ScrollView(context);
		RelativeLayout panels = new RelativeLayout(context);
		panels.setId(ID_PANELS);
		scroll.addView(panels, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the scroll area all remaining height, so the next button
		// stays visible below it.
		content.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		Button next = new Button(context);
		next.setText("下一步");
		next.setTextColor(Color.WHITE);
		next.setBackgroundColor(Color.parseColor("#449039"));
		next.setOnClickListener(submit);
		LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DeviceInfo.dpToPx(context, 38));
		int margin = DeviceInfo.dpToPx(context, 10);
		// With margin at 10 dp this gives 20 dp at the sides, 5 dp above and 10 dp below.
		nextParams.setMargins(margin * 2, margin / 2, margin * 2, margin);
		content.addView(next, nextParams);
	}

	static void colorTabs(RadioGroup tabs, int checkedId) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Every child must be a TextView. RadioButton is one, so the cast holds for the tabs
			// built above.
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setTextColor(Color.parseColor(tab.getId() == checkedId ? "#449039" : "#333333"));
		}
	}

	static LinearLayout panel(Context context) {
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		int padding = DeviceInfo.dpToPx(context, 20);
		panel.setPadding(padding, 0, padding, 0);
		// These are RelativeLayout params because panels are added to the RelativeLayout with
		// ID_PANELS.
		panel.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return panel;
	}

	/** 一行: 标签和输入框 */
	static EditText field(LinearLayout panel, String label, String hint) {
		Context context = panel.getContext();
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		TextView labelText = new TextView(context);
		labelText.setText(label);
		labelText.setTextColor(Color.parseColor("#919191"));
		labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// The fixed 55 dp label width keeps the input boxes of all rows aligned.
		row.addView(labelText, new LinearLayout.LayoutParams(DeviceInfo.dpToPx(context, 55),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		EditText input = input(context, hint);
		row.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DeviceInfo.dpToPx(context, 36)));
		return input;
	}

	/** 一行: 有效期月、年和 CVV2 */
	static EditText[] expiryRow(LinearLayout panel) {
		Context context = panel.getContext();
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		String[] hints = { "月 MM", "年 YY", "CVV2" };
		EditText[] inputs = new EditText[hints.length];
		for (int i = 0; i < hints.length; i++) {
			inputs[i] = input(context, hints[i]);
			inputs[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			row.addView(inputs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DeviceInfo.dpToPx(context, 36)));
		// The order is month, year, CVV2, and callers read indexes 0, 1 and 2.
		return inputs;
	}

	private static EditText input(Context context, String hint) {
		EditText input = new EditText(context);
		input.setHint(hint);
		input.setSingleLine();
		input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// Keeps the full-screen extract editor off in landscape, so the dialog stays visible while
		// typing.
		input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		return input;
	}
}
