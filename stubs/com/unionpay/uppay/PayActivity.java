// Stand-in for the UnionPay payment control's screen (com.unionpay.uppay.PayActivity), which no
// Maven Central package serves. It finishes at once and hands back extra pay_result = "cancel"
// (the control's answers are success / fail / cancel).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
