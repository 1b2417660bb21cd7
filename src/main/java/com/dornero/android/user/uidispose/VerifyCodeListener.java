/*
 * Click handler for submitting the verification code on the code-entry screen.
 */
package com.dornero.android.user.uidispose;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dornero.android.resource.ResourceHelper;

/**
 * 点击验证码判断效验码
 */
final class VerifyCodeListener implements View.OnClickListener {
    final PhoneRegisterCodeUI owner;

    VerifyCodeListener(PhoneRegisterCodeUI owner){
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View v) {
        // Looks up the code field by id on each click. The entry is trimmed, so text made only of
        // spaces counts as empty.
        String code = ((EditText)owner.dialog.findViewById(ResourceHelper.getResourceId(owner.activity.getPackageName(), "id", "dgc_pregister2_code"))).getText().toString().trim();
        // An empty entry shows a short toast asking for the code and stops before any action is
        // sent.
        if ((code == null) || (code.length() == 0)){
        	Toast.makeText(owner.activity, "请输入验证码", Toast.LENGTH_SHORT).show();
        	return;
        }
        
		InputMethodManager imm = (InputMethodManager)owner.activity.getSystemService("input_method");
		try{
			// A failure while hiding the keyboard is ignored, so the action is still sent.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}catch (Exception e) {
			
		}
        // Only action 10 is passed to the controller; this method does not hand over the code
        // text.
        owner.controller.onCodeAction(10);
    }
}
