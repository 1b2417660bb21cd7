/*
 * Validates the bind-card form of a VerticalBindCardDialog when its submit view is clicked. Only
 * when every field passes does it hand the card, identity and order data to the dialog's
 * bindCardHandler. The radio id checked in payTypeGroup picks which fields are read: id 2 reads
 * the debit fields, and any other id reads the credit fields plus expiry month, expiry year and
 * cvv2. Each failing field gets an error set on its own edit text.
 */
package com.ixlavik.android.upmp.fast.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 纵向弹窗提交点击
 *
 */
final class BindCardSubmitListener implements View.OnClickListener {
	/**
	 * Dialog whose edit fields, order values and handler are read on every click; the listener
	 * keeps no state of its own.
	 */
	final VerticalBindCardDialog dialog;

	BindCardSubmitListener(VerticalBindCardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// One flag per check. All checks run without stopping early, so every invalid field gets
		// its error in the same click, and submission needs every flag of the branch to be true.
		boolean bnumberparm = false;
		boolean bphoneparm = false;
		boolean bidparm = false;
		boolean bnameparm = false;
		boolean bpayparm = false;
		boolean bcvv2 = false;
		boolean bdate = false;
		// Id 2 is the same id PayTypeChangeListener uses to show the debit view; id 3 and any
		// other id fall to the credit branch.
		if (dialog.payTypeGroup.getCheckedRadioButtonId() == 2) {

			String vNumber = dialog.debitCardNumberEdit.getText().toString();
			if (null != vNumber) {
				// Spaces are stripped, so a grouped entry like "1234 5678" is checked and sent as
				// "12345678".
				vNumber = vNumber.replaceAll(" ", "");
			}

			bnumberparm = ValidationUtil.isValidBankCard(vNumber);
			if (!bnumberparm) {
				dialog.debitCardNumberEdit.setError("银行卡号输入不正确");
			} else {
				char[] chars = vNumber.toCharArray();
				String mCreditcard = CardNumberFormatter.format(chars, 0);
				// A valid number is shown back in a long toast, in the form CardNumberFormatter
				// returns for offset 0.
				Toast.makeText(dialog.context, mCreditcard, Toast.LENGTH_LONG).show();
			}

			String mPhone = dialog.debitPhoneEdit.getText().toString();
			if (TextUtils.isEmpty(mPhone)) {
				bphoneparm = false;
			} else {
				// The mobile number must be 11 characters, starting with 1 and then one of 3, 4,
				// 5, 7 or 8; for example "13812345678" passes, while "12812345678" or a 10-digit
				// entry fails.
				Pattern pattern = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$");
				bphoneparm = pattern.matcher(mPhone).matches();
			}

			if (!bphoneparm) {
				dialog.debitPhoneEdit.setError("手机号输入不正确");
			}

			String mID = dialog.debitIdCardEdit.getText().toString();
			if (TextUtils.isEmpty(mID)) {
				bidparm = false;
			} else {
				IdCardValidator bidValidator = new IdCardValidator();
				bidparm = bidValidator.validate(mID);
			}
			if (!bidparm) {
				dialog.debitIdCardEdit.setError("身份证号输入不正确");
			}
			// The name is only checked for being non-empty.
			if (TextUtils.isEmpty(dialog.debitNameEdit.getText().toString())) {
				dialog.debitNameEdit.setError("姓名输入不正确");

			} else {
				bnameparm = true;
			}
			// Two maps are built: cardInfo carries order data and the card number, and
			// cardBindInfo carries the binding fields; this branch sets both idcardType and
			// bankCardType to "01".
			if (bnumberparm && bphoneparm && bidparm && bnameparm) {
				HashMap<String, String> cardInfo = new HashMap<String, String>();
				cardInfo.put("price", dialog.price);                                                             //price
				cardInfo.put("products", dialog.products);                                                   //商品名称

				cardInfo.put("cardnumberstr", vNumber); //银行卡号

				HashMap<String, String> cardBindInfo = new HashMap<String, String>();
				cardBindInfo.put("idcardType", "01");
				cardBindInfo.put("idcard",
						dialog.debitIdCardEdit.getText().toString());
				cardBindInfo.put("bankCardNum",vNumber);
				cardBindInfo.put("cardName",
						dialog.debitNameEdit.getText().toString());
				cardBindInfo.put("mobile", dialog.debitPhoneEdit.getText().toString());
				cardBindInfo.put("bankCardType", "01");
				// The phone number is passed as the first argument as well as inside cardBindInfo.
				dialog.bindCardHandler.bindCard(dialog.debitPhoneEdit.getText().toString(), cardInfo,
						cardBindInfo);

			}
		} else {
			String vcNumber = dialog.creditCardNumberEdit.getText().toString();
			if (null != vcNumber) {
				vcNumber = vcNumber.replaceAll(" ", "");
			}

			bnumberparm = ValidationUtil.isValidBankCard(vcNumber);
			if (!bnumberparm) {
				dialog.creditCardNumberEdit.setError("银行卡号输入不正确");
			} else {
				char[] chars = vcNumber.toCharArray();
				String mCreditcard = CardNumberFormatter.format(chars, 0);
				Toast.makeText(dialog.context, mCreditcard, Toast.LENGTH_LONG).show();
			}

			String mcPhone = dialog.creditPhoneEdit.getText().toString();
			if (TextUtils.isEmpty(mcPhone)) {
				bphoneparm = false;
			} else {
				Pattern pattern = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$");
				bphoneparm = pattern.matcher(mcPhone).matches();

			}

			if (!bphoneparm) {
				dialog.creditPhoneEdit.setError("手机号输入不正确");
			}

			String mcID = dialog.creditIdCardEdit.getText().toString();
			if (TextUtils.isEmpty(mcID)) {
				bidparm = false;
			} else {
				IdCardValidator bidValidator = new IdCardValidator();
				bidparm = bidValidator.validate(mcID);

			}
			if (!bidparm) {
				dialog.creditIdCardEdit.setError("身份证号输入不正确");
			}

			if (TextUtils.isEmpty(dialog.creditNameEdit.getText().toString())) {
				dialog.creditNameEdit.setError("姓名输入不正确");
			} else {
				bnameparm = true;
			}

			String mMonth = dialog.expireMonthEdit.getText().toString();
			// The month must be two digits, either 0 followed by a digit or 10 to 12: "07" and
			// "12" pass, while "7" and "13" fail.
			bpayparm = !TextUtils.isEmpty(mMonth) && mMonth.matches("0\\d{1}|1[0-2]");
			if (!bpayparm) {
				dialog.expireMonthEdit.setError("月份不正确");
			}

			String mYear = dialog.expireYearEdit.getText().toString();
			// The year is any two digits, so "26" passes and "2026" fails.
			bdate = !TextUtils.isEmpty(mYear) && mYear.matches("\\d{2}");
			if (!bdate) {
				dialog.expireYearEdit.setError("年份不正确");
			}

			// cvv2 is only checked for being non-empty; its length is not checked.
			if (TextUtils.isEmpty(dialog.cvv2Edit.getText().toString())) {
				dialog.cvv2Edit.setError("cvv2不正确");
			} else {
				bcvv2 = true;
			}
			if (bnumberparm && bphoneparm && bidparm && bnameparm && bpayparm
					&& bdate && bcvv2) {
				HashMap<String, String> cardInfo = new HashMap<String, String>();
					cardInfo.put("price", dialog.price);                                                             //price
					cardInfo.put("products", dialog.products);                                                   //商品名称
				// The card number is read again from the edit with spaces stripped, which gives
				// the same value as vcNumber.
				cardInfo.put(
						"cardnumberstr",
						dialog.creditCardNumberEdit.getText().toString()
								.replaceAll(" ", ""));
				HashMap<String, String> cardBindInfo = new HashMap<String, String>();
				cardBindInfo.put("idcardType", "01");
				cardBindInfo.put("idcard",
						 dialog.creditIdCardEdit.getText().toString());
				cardBindInfo.put(
						"bankCardNum",
						dialog.creditCardNumberEdit.getText().toString()
								.replaceAll(" ", ""));
				cardBindInfo.put("cardName",
						 dialog.creditNameEdit.getText().toString());
				cardBindInfo.put("mobile", dialog.creditPhoneEdit.getText().toString());
				// Credit submissions use bankCardType "02" and add cvv2 and expireDate, which the
				// debit branch does not send.
				cardBindInfo.put("bankCardType", "02");
				cardBindInfo.put("cvv2", dialog.cvv2Edit.getText().toString());
				// Expiry is month then year with no separator, so "07" and "26" give "0726".
				cardBindInfo.put("expireDate",
						dialog.expireMonthEdit.getText().toString()
						+ dialog.expireYearEdit.getText().toString());
				dialog.bindCardHandler.bindCard(dialog.creditPhoneEdit.getText().toString(),
						cardInfo, cardBindInfo);
			}
		}
	}
}
