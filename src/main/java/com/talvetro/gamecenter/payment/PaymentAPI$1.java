/*
 * Runnable that nativeItems posts to the UI thread after finding a nonzero configured count; it
 * shows a fixed message as a long toast.
 */
package com.talvetro.gamecenter.payment;

import android.content.Context;
import android.widget.Toast;

class PaymentAPI$1 implements Runnable {
    private PaymentAPI api;
    private Context context;

    PaymentAPI$1(PaymentAPI api, Context context) {
        this.context = context;
    }

    public void run() {
        Toast.makeText(this.context, "请支持购买正版，请勿篡改程序", 1).show();
    }
}
