/*
 * Handles the dialog's submit button: reads the form for the checked tab, validates each field,
 * and passes the entered data to the dialog's callback. Every check runs even after one fails, so
 * all bad fields show errors together. When all pass, an order map and a card holder map are built
 * and dialog.callback.submit receives the phone number with both.
 */
package com.ixlavik.android.upmp.fast.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

final class SubmitClickListener implements View.OnClickListener {
	final BindCardDialog dialog;
	
	SubmitClickListener(BindCardDialog bindcarddialog)
	{
	  dialog = bindcarddialog;
	}

	
	public final void onClick(View v){

		int clickCheck = dialog.tabGroup.getCheckedRadioButtonId();
		// tab id 2 is the debit card form, any other tab is the credit card form
		if(clickCheck == 2)
		{
			String bankCardNo = dialog.bankCardInput.getText().toString();
			boolean validCard = true;
			if (bankCardNo != null)
			{
				// Spaces from the number formatting are removed so only digits reach the Luhn
				// check and the submitted maps.
				bankCardNo = bankCardNo.replaceAll(" ", "");
			}
			
			if (!ValidationUtil.isValidBankCard(bankCardNo))
			{
				validCard = false;
				dialog.bankCardInput.setError("银行卡号输入不正确");
			}
			else
			{
				// A valid number is echoed in a long toast as returned by
				// CardNumberFormatter.format from offset 0.
				String card = CardNumberFormatter.format(bankCardNo.toCharArray(), 0);
				Toast.makeText(dialog.context, card, Toast.LENGTH_LONG).show();
			}
			
			boolean validPhone = true;
			String bankPhone = dialog.bankPhoneInput.getText().toString();
			// isValidPhone requires 11 characters starting with 1.
			if (TextUtils.isEmpty(bankPhone) || !ValidationUtil.isValidPhone(bankPhone))
			{
				validPhone = false;
				dialog.bankPhoneInput.setError("手机号输入不正确");
			}
			
			boolean validId = true;
			String idCard = dialog.bankIdCardInput.getText().toString();
			// ID number rules live in IdCardValidator, reached through
			// ValidationUtil.isValidIdCard.
			if (TextUtils.isEmpty(idCard) || !ValidationUtil.isValidIdCard(idCard))
			{
				validId = false;
				dialog.bankIdCardInput.setError("身份证号输入不正确");
			}
			
			boolean validName = true;
			String bankName = dialog.bankNameInput.getText().toString();
			// The name only has to be non-empty.
			if (TextUtils.isEmpty(bankName))
			{
				validName = false;
				dialog.bankNameInput.setError("姓名输入不正确");
			}
			
			if (validCard && validPhone && validId && validName)
			{
				// order holds the dialog's price and products plus the digits-only card number
				// under cardnumberstr.
				HashMap<String, String> order = new HashMap<String, String>();
				order.put("price", dialog.price);
				order.put("products", dialog.products);
				order.put("cardnumberstr", bankCardNo);

				HashMap<String, String> creditCard = new HashMap<String, String>();
				// This form sends bankCardType "01" and no expiry or cvv2; idcardType is "01" on
				// both forms.
				creditCard.put("idcardType", "01");
				creditCard.put("idcard", dialog.bankIdCardInput.getText().toString());
				creditCard.put("bankCardNum", bankCardNo);
				creditCard.put("cardName", dialog.bankNameInput.getText().toString());
				creditCard.put("mobile", dialog.bankPhoneInput.getText().toString());
				creditCard.put("bankCardType", "01");

				// Reached only when every field passed; otherwise the errors stay on the fields
				// and nothing is sent.
				dialog.callback.submit(dialog.bankPhoneInput.getText().toString(), order, creditCard);
			}					
		}
		else
		{
			// Adds month, year and cvv2 checks to the same card, phone, ID and name checks as the
			// other form.
			boolean validCard = true;
			String cardNo = dialog.cardNumberInput.getText().toString();
			if (cardNo != null)
			{
				cardNo = cardNo.replaceAll(" ", "");
			}
			
			if (!ValidationUtil.isValidBankCard(cardNo))
			{
				validCard = false;
				dialog.cardNumberInput.setError("银行卡号输入不正确");
			}
			else
			{
				String card = CardNumberFormatter.format(cardNo.toCharArray(), 0);
				Toast.makeText(dialog.context, card, Toast.LENGTH_LONG).show();
			}
			
			boolean validPhone = true;
			String cardPhone = dialog.cardPhoneInput.getText().toString();
			if (TextUtils.isEmpty(cardPhone) || !ValidationUtil.isValidPhone(cardPhone))
			{
				validPhone = false;
				dialog.cardPhoneInput.setError("手机号输入不正确");
			}
			
			boolean validId = true;
			String idCard = dialog.cardIdCardInput.getText().toString();
			if (TextUtils.isEmpty(idCard) || !ValidationUtil.isValidIdCard(idCard))
			{
				validId = false;
				dialog.cardIdCardInput.setError("身份证号输入不正确");
			}
			
			boolean validName = true;
			String name = dialog.cardNameInput.getText().toString();
			if (TextUtils.isEmpty(name))
			{
				validName = false;
				dialog.cardNameInput.setError("姓名输入不正确");
			}
			
			boolean validMonth = true;
			String month = dialog.monthInput.getText().toString();
			// Month must be two characters from 00 to 12, year exactly two digits, per
			// ValidationUtil.
			if (TextUtils.isEmpty(month) || !ValidationUtil.isValidMonth(month))
			{
				validMonth = false;
				dialog.monthInput.setError("月份不正确");
			}
			
			boolean validYear = true;
			String year = dialog.yearInput.getText().toString();
			if (TextUtils.isEmpty(year) || !ValidationUtil.isValidYear(year))
			{
				validYear = false;
				dialog.yearInput.setError("年份不正确");
			}
			
			boolean validCVV = true;
			String cvv = dialog.cvv2Input.getText().toString();
			// cvv2 is only checked for being non-empty.
			if (TextUtils.isEmpty(cvv))
			{
				validCVV = false;
				dialog.cvv2Input.setError("cvv2不正确");
			}
			if (validCard && validPhone && validId && validName && validMonth && validYear && validCVV)
			{
				HashMap<String, String> order = new HashMap<String, String>();
				order.put("price", dialog.price);
				order.put("products", dialog.products);
				// Read again from the field and stripped of spaces, this equals cardNo above.
				String cNo = dialog.cardNumberInput.getText().toString().replaceAll(" ", "");
				order.put("cardnumberstr", cNo);

				HashMap<String, String> creditCard = new HashMap<String, String>();
				creditCard.put("idcardType", "01");
				creditCard.put("idcard", dialog.cardIdCardInput.getText().toString());
				String cardNo_t = dialog.cardNumberInput.getText().toString().replaceAll(" ", "");
				creditCard.put("bankCardNum", cardNo_t);
				creditCard.put("cardName", dialog.cardNameInput.getText().toString());
				creditCard.put("mobile", dialog.cardPhoneInput.getText().toString());
				// This form sends bankCardType "02" and adds cvv2 and expireDate.
				creditCard.put("bankCardType", "02");
				creditCard.put("cvv2", dialog.cvv2Input.getText().toString());
				// Month then year, e.g. "07" and "26" give "0726".
				String expireDate = dialog.monthInput.getText().toString() + dialog.yearInput.getText().toString();
				creditCard.put("expireDate", expireDate);

				dialog.callback.submit(dialog.cardPhoneInput.getText().toString(), order, creditCard);
			}					

		}			
	}
}
