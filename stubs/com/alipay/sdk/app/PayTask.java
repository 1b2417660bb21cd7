// Stand-in for the Alipay mobile payment SDK's PayTask (com.alipay.sdk.app), which no Maven
// Central package serves. No Alipay app or server is reachable here: no account is found and
// every payment answers "cancelled by the user" (resultStatus 6001) unless a test sets another
// answer with setResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** No Alipay account is stored on this device. */
    public boolean checkAccountIfExist() {
        return false;
    }

    /**
     * Answers in the form resultStatus={N};memo={text};result={text}. The result part echoes the
     * order only when the answer is 9000 (paid); it is empty otherwise.
     */
    public String pay(String payInfo) {
        String status = resultStatus;
        String memo;
        if ("9000".equals(status)) {
            memo = "paid";
        } else if ("6001".equals(status)) {
            memo = "cancelled by user";
        } else {
            memo = "payment failed";
        }
        String result = "9000".equals(status) && payInfo != null ? payInfo : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }

    /** For tests only: the resultStatus that the following pay calls answer. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }
}
