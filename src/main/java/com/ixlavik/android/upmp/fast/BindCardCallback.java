/*
 * Handles the card-binding dialog's events: an SMS request starts the button countdown and asks
 * for a code for the stored phone, a submitted code is sent with the bind parameters behind a
 * progress dialog, and confirm or cancel just dismiss the plugin's pay dialog.
 */
package com.ixlavik.android.upmp.fast;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import java.util.HashMap;

/**
 * 绑定银行卡的处理流程
 */
final class BindCardCallback implements UnionFastDialog.UnionFastCallback {
    final UnionFastPayPlugin plugin;
    final String phoneNumber;
    final HashMap bindParams;

    BindCardCallback(UnionFastPayPlugin plugin, String phoneNumber, HashMap bindParams) {
        this.plugin = plugin;
        this.phoneNumber = phoneNumber;
        this.bindParams = bindParams;
    }

    @Override
    public final void onSmsCodeRequested(Button getSms) {
        // An empty or null phone only shows a toast, with no countdown and no request.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(plugin.context, "手机号输入有误", 0).show();
        } else {
            UnionFastDialog.startCountdown(getSms);
            RequestTools.requestVerifyCode(phoneNumber);
        }
    }

    @Override
    public final void onCardChanged(String smsCode) {
        // Mutates the map given to the constructor, so the caller's map keeps this smsCode entry.
        bindParams.put("smsCode", smsCode);
        plugin.showProgressDialog(plugin.context, "正在绑定银行卡");
        RequestTools.bindCard(plugin.context, bindParams, new BindCardResultCallback(this));
    }

    @Override
    public final void onConfirm() {
        plugin.payDialog.dismiss();
    }

    @Override
    public final void onCancel() {
        plugin.payDialog.dismiss();
    }
}
