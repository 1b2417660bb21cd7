// Stand-in for the UnionPay mobile payment control's entry class (com.unionpay.UPPayAssistEx),
// which no Maven Central package serves. It starts the stand-in payment screen
// com.unionpay.uppay.PayActivity for a result; that screen answers pay_result=cancel unless a
// test sets another answer.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    private static final String TAG = "UPPayAssistEx";

    /** Request code of the payment screen; the answer comes back in the caller's onActivityResult. */
    private static final int REQUEST_CODE = 10;

    /**
     * Starts the payment control for the transaction number tn. Returns 0 when the control was
     * started, -1 when there is no transaction to pay.
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        if (activity == null || tn == null || tn.length() == 0) {
            return -1;
        }
        startPayByJAR(activity, PayActivity.class, spId, sysProvider, tn, mode);
        return 0;
    }

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The control is built in here, so there is nothing to install. */
    public static void installUPPayPlugin(Activity activity) {
        Log.i(TAG, "installUPPayPlugin: payment control is built in");
    }
}
