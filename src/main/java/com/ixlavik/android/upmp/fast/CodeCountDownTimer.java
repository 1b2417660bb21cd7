/*
 * Countdown for the resend-code button: for 60 seconds, ticking each second, it keeps the button
 * unclickable and shows the seconds left, then restores the request label and clickability.
 */
package com.ixlavik.android.upmp.fast;

import android.os.CountDownTimer;
import android.widget.Button;

public final class CodeCountDownTimer extends CountDownTimer {
    private Button button;

    public CodeCountDownTimer(Button button, long millisInFuture, long countDownInterval) {
        super(60000, 1000);
        this.button = button;
    }

    @Override
    public final void onFinish() {
        button.setText("获取验证码");
        button.setClickable(true);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division floors the value, e.g. 59400 ms left shows 59.
        button.setText(millisUntilFinished/1000+"秒后重发");
    }

}
