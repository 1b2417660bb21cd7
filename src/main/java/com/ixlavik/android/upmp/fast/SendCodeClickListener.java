/*
 * Click handler that asks UnionFastDialog's static callback for an SMS code, passing the button
 * given at construction rather than the clicked view.
 */
package com.ixlavik.android.upmp.fast;

import android.view.View;
import android.widget.Button;

/**
 * 快捷支付发送验证码
 *
 */
 final class SendCodeClickListener implements View.OnClickListener {
    final Button button;
    
    public SendCodeClickListener(Button button){
        this.button = button;
        
    }
    
    @Override
    public final void onClick(View v) {
        UnionFastDialog.callback.onSmsCodeRequested(button);
    }
}
