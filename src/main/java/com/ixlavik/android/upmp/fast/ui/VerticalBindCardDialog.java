package com.ixlavik.android.upmp.fast.ui;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixlavik.lib.internal.ResourceManager;
import com.ixlavik.lib.ui.BasicDialog;

import java.util.HashMap;

/**
 * 银联快捷支付的绑卡对话框 (竖屏): 与 BindCardDialog 同样的内容, 储蓄卡 (id 2) / 信用卡 (id 3)
 * 两种卡; BindCardSubmitListener 校验当前表单, 通过后交给 OnNextListener.
 */
public class VerticalBindCardDialog extends BasicDialog {

	/** 卡号输入框接受的字符 */
	static final char[] ACCEPTED_CHARS = BindCardDialog.ACCEPTED_CHARS;

	public interface OnNextListener {
		void onNext(String phoneNumber, HashMap<String, String> mapforsmscode, HashMap<String, String> mapforbind);
	}

	final String price;
	final String products;
	RadioGroup payTypeGroup;

	/** 储蓄卡表单 */
	View debitCardView;
	EditText debitCardNumberEdit;
	EditText bankCardNumberInput;
	EditText debitNameEdit;
	EditText debitIdCardEdit;
	EditText debitPhoneEdit;

	/** 信用卡表单 */
	View creditCardView;
	EditText creditCardNumberEdit;
	EditText cardNumberInput;
	EditText expireMonthEdit;
	EditText expireYearEdit;
	EditText cvv2Edit;
	EditText creditNameEdit;
	EditText creditIdCardEdit;
	EditText creditPhoneEdit;

	private OnNextListener onNextListener;
	/**
	 * With no OnNextListener set, a valid submission is dropped.
	 */
	final BindCardHandler bindCardHandler = new BindCardHandler();

	/** 校验通过的表单交给 OnNextListener */
	final class BindCardHandler {
		/**
		 * The maps are passed on by position: cardInfo goes to mapforsmscode and cardBindInfo to
		 * mapforbind.
		 */
		void bindCard(String phoneNumber, HashMap<String, String> cardInfo, HashMap<String, String> cardBindInfo) {
			if (onNextListener != null) {
				onNextListener.onNext(phoneNumber, cardInfo, cardBindInfo);
			}
		}
	}

	public VerticalBindCardDialog(Context context, ResourceManager resourceManager, String price, String products) {
		super(context, resourceManager, true, false);
		this.price = price;
		this.products = products;
		setTitle("绑定银行卡");
		// Builds the same shared layout as BindCardDialog. findViewById below depends on it having
		// run first.
		BindCardDialog.buildContent(this, contentLayout, price, products, new BindCardSubmitListener(this));
		payTypeGroup = (RadioGroup) contentLayout.findViewById(BindCardDialog.ID_TABS);
		payTypeGroup.setOnCheckedChangeListener(new PayTypeChangeListener(this,
				(RelativeLayout) contentLayout.findViewById(BindCardDialog.ID_PANELS)));
		// The listener is already set, so RadioGroup.check also runs it for the initial debit tab.
		payTypeGroup.check(BindCardDialog.TAB_DEBIT);
	}

	public void setOnNextListener(OnNextListener listener) {
		onNextListener = listener;
	}

	/** 选中的页签绿色, 另一个灰色 */
	final void changeTab(int checkedId) {
		BindCardDialog.colorTabs(payTypeGroup, checkedId);
	}

	final View createDebitCardView() {
		LinearLayout panel = BindCardDialog.panel(context);
		// Both fields refer to the same debit card number box and must be kept together.
		debitCardNumberEdit = bankCardNumberInput = BindCardDialog.field(panel, "卡号", "储蓄卡卡号");
		debitCardNumberEdit.setKeyListener(new CardInputKeyListener(this));
		debitCardNumberEdit.addTextChangedListener(new BankCardNumberWatcher2(this));
		debitNameEdit = BindCardDialog.field(panel, "姓名", "持卡人姓名");
		debitIdCardEdit = BindCardDialog.field(panel, "身份证", "持卡人身份证号");
		debitPhoneEdit = BindCardDialog.field(panel, "手机号", "银行预留手机号");
		debitPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		return panel;
	}

	final View createCreditCardView() {
		LinearLayout panel = BindCardDialog.panel(context);
		// Both fields refer to the same credit card number box.
		creditCardNumberEdit = cardNumberInput = BindCardDialog.field(panel, "卡号", "信用卡卡号");
		creditCardNumberEdit.setKeyListener(new SecondCardInputKeyListener(this));
		creditCardNumberEdit.addTextChangedListener(new VerticalBankCardNumberWatcher(this));
		// The order is month, year, CVV2.
		EditText[] expiry = BindCardDialog.expiryRow(panel);
		expireMonthEdit = expiry[0];
		expireYearEdit = expiry[1];
		cvv2Edit = expiry[2];
		creditNameEdit = BindCardDialog.field(panel, "姓名", "持卡人姓名");
		creditIdCardEdit = BindCardDialog.field(panel, "身份证", "持卡人身份证号");
		creditPhoneEdit = BindCardDialog.field(panel, "手机号", "银行预留手机号");
		creditPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		return panel;
	}
}
