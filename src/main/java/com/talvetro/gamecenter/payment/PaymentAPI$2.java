/*
 * Runnable that loadProducts posts when a stored item's myId differs from the package version
 * code; it shows a fixed long toast.
 */
package com.talvetro.gamecenter.payment;

import android.content.Context;
import android.widget.Toast;

class PaymentAPI$2 implements Runnable {
    private PaymentAPI api;
    private Context context;

    PaymentAPI$2(PaymentAPI api, Context context) {
        this.context = context;
    }

    public void run() {
        Toast.makeText(this.context, "请支持购买正版，请勿篡改程序", 1).show();
    }
}
