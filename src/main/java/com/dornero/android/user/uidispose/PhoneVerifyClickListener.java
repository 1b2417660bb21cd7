/*
 * Click handler for the code request. It hides the keyboard, stores the trimmed number, validates
 * it, registers the owner's callback and sends action 6.
 */
package com.dornero.android.user.uidispose;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dornero.android.user.impl.LoginDialogAction;
import com.dornero.android.user.input.InputHelper;

final class PhoneVerifyClickListener implements View.OnClickListener {
    final PhoneRegisterUI owner;
    
    PhoneVerifyClickListener(PhoneRegisterUI owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager)owner.activity.getSystemService("input_method");
        try{
            // Errors from hiding the keyboard are ignored, so the request still goes out.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }catch (Exception e) {}
        owner.phoneNumber = owner.phoneInput.getText().toString().trim();
        // Stops when InputHelper rejects the number; phoneNumber still keeps the rejected text.
        if (!InputHelper.validatePhone(owner.activity, owner.phoneNumber))
            return;
        try {
            LoginDialogAction.getInstance().setCallback(owner.callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent after setCallback, so PhoneRegisterCallback is the registered callback. If
        // setCallback fails, the error is only printed and the action still goes out.
        owner.controller.onCodeAction(6);
    }
}
