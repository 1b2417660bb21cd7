/*
 * Click handler for the verify action: with a card already bound it passes null, otherwise the
 * text typed into UnionFastDialog's static SMS code field, to the static callback's onCardChanged.
 */
package com.ixlavik.android.upmp.fast;

import android.view.View;

/**
 * 快捷支付确认发送验证码
 *
 */
 final class VerifyCodeClickListener implements View.OnClickListener {
    
    public VerifyCodeClickListener(){
        
    }
    
    @Override
    public final void onClick(View v) {
        if (UnionFastDialog.cardBound) {
            UnionFastDialog.callback.onCardChanged(null);
        } else {
            UnionFastDialog.callback.onCardChanged(UnionFastDialog.smsCodeInput.getText().toString());
        }
    }
}
