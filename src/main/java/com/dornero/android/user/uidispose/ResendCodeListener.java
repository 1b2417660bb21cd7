/*
 * Click handler for resending the code. The area is only clickable after CodeTimer.onFinish.
 */
package com.dornero.android.user.uidispose;

import android.graphics.Color;
import android.view.View;

/**
 * 重新发送验证码
 * 
 */
final class ResendCodeListener implements View.OnClickListener {
    final PhoneRegisterCodeUI owner;
    
    ResendCodeListener(PhoneRegisterCodeUI owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView) {
        // Sends action 8, then undoes what onFinish did. It disables the area, shows the seconds
        // label again (VISIBLE, 0), lightens the prompt and starts a new 60-second timer.
        owner.controller.onCodeAction(8);
        owner.timerLayout.setClickable(false);
        owner.timerText.setVisibility(0);
        owner.sendCodeText.setTextColor(Color.parseColor("#bebebe"));
        owner.countDownTimer = owner.new CodeTimer(60000, 1000);
        owner.countDownTimer.start();
    }
}
