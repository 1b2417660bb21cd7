// Stand-in for the Alipay mobile payment SDK's PayTask (com.alipay.sdk.app), which no Maven
// Central package serves. No Alipay app or server is reachable here: no account is found and
// every payment answers "cancelled by the user" (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** No Alipay account is stored on this device. */
    public boolean checkAccountIfExist() {
        return false;
    }

    /** Answers in the form resultStatus={N};memo={text};result={text}: cancelled, no result. */
    public String pay(String payInfo) {
        // payInfo is ignored and the answer comes at once; Alipay's PayTask processes the order it
        // is given.
        return "resultStatus={6001};memo={cancelled by user};result={}";
    }
}
