// Stand-in for the UnionPay mobile payment control's entry class (com.unionpay.UPPayAssistEx),
// which no Maven Central package serves. It starts the stand-in payment screen
// com.unionpay.uppay.PayActivity for a result; that screen answers pay_result=cancel.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /** Request code of the payment screen; the answer comes back in the caller's onActivityResult. */
    private static final int REQUEST_CODE = 10;

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
