/*
 * Collects the name, number and date inputs and, after checking the number, builds the request
 * parameters for owner.checkCard. The owner.flag value picks between the "card" form and the
 * "othercard" form with card type and birthday.
 */
package com.dornero.android.user.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

/**
 * 提交按钮
 * 
 */
final class SubmitClickListener2 implements View.OnClickListener
{
	SubmitClickListener2(AuthenticationDialog dialog)
	{
		owner = dialog;
	}
	
	public final void onClick(View view)
	{
		HashMap localHashMap;
		// The three inputs are stored in fields named partnerCode, appKey and appSecret. These
		// hold the name, number and date.
		owner.partnerCode = owner.nameInput.getText().toString().trim();
		owner.appKey = owner.numberInput.getText().toString().trim();
		owner.appSecret = owner.dateInput.getText().toString().trim();
		
		// The number is validated only when flag is true, and the trimmed value is the one
		// checked, so leading or trailing spaces do not affect the check.
		if (owner.flag && !AuthenticationDialog.isValidIdNumber(owner.appKey))
		{
			Toast.makeText(owner.activity, "请输入正确的身份证号码", Toast.LENGTH_LONG).show();
			return;
		}
		else
		{
			Log.d(owner.tag, "submit identity verification");
			localHashMap = new HashMap();
			//用户ID
			localHashMap.put("uid", owner.callbackTitle);
			//游戏ID
			localHashMap.put("game_id", owner.callbackName);
			//姓名
			localHashMap.put("name", owner.partnerCode);
		}
		if(owner.flag)
		{
			localHashMap.put("card", AuthenticationDialog.decryptUtf8(owner.appKey));
		}
		else
		{
			localHashMap.put("othercard", AuthenticationDialog.decryptUtf8(owner.appKey));
			// The card type is sent as the decimal text of owner.retryCount.
			localHashMap.put("card_type", String.valueOf(owner.retryCount));
			localHashMap.put("birthday", owner.appSecret);
		}
		
		Log.d(owner.tag, "checkCard request built");
		owner.checkCard(localHashMap);

	}
	
	private final AuthenticationDialog owner;
}
