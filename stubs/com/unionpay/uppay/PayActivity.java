// Stand-in for the UnionPay payment control's screen (com.unionpay.uppay.PayActivity), which no
// Maven Central package serves. It finishes at once and hands back extra pay_result = "cancel"
// (the control's answers are success / fail / cancel) unless a test sets another answer.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static String payResult = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        setResult(RESULT_OK, data);
        finish();
    }

    /** For tests only: the pay_result that the following payments answer. */
    public static void setPayResult(String result) {
        payResult = result;
    }
}
