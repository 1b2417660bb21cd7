/*
 * Response handler for the verification-code request made by its PhoneVerifyController owner. A
 * success reply whose text contains "success" opens PhoneBindUI with the owner's phone number,
 * contexts, lists and verify code. A failure shows a short toast chosen by the error. All data is
 * read from the owner's fields when the callback runs.
 */
package com.dornero.android.user.uidispose;

import android.util.Log;
import android.widget.Toast;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.resource.ResourceHelper;

final class SmsCodeCallback implements ResponseCallback {
    final PhoneVerifyController owner;

    SmsCodeCallback(PhoneVerifyController owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        Log.e(owner.logTag, "success=" + result.toString());
        // Success is judged by substring, so a reply without "success" in its text only gets
        // logged and shows nothing.
        if (result.toString().contains("success")) {
            Log.e(owner.logTag, "获取验证码成功");
            new PhoneBindUI().show(owner.activity, owner.phoneNumber, owner.loginContext, owner.dialog, owner.callback, owner.userList, owner.verifyCode, owner.accountList);
        }
    }

    @Override
    public final void onFail(ServerError error) {
        LogUtil.e(owner.logTag, "获取验证码失败error=" + error.toString());
        // err_code -1 gets the dgc_get_code_error string. A toast duration of 0 is
        // Toast.LENGTH_SHORT.
        if (error.err_code == -1) {
            Toast.makeText(owner.activity, owner.activity.getResources().getString(ResourceHelper.getResourceId(owner.activity.getPackageName(), "string", "dgc_get_code_error")), 0).show();
        } else if (error.toString().contains("手机号已注册")) {
            Toast.makeText(owner.activity, owner.activity.getResources().getString(ResourceHelper.getResourceId(owner.activity.getPackageName(), "string", "dgc_string_sjhybdqtzh")), 0).show();
            owner.resetPhoneInput();
        } else {
            // Any other error shows its own toString text.
            Toast.makeText(owner.activity, error.toString(), 0).show();
        }
    }
}
