// Stand-in for the China Telecom Egame payment SDK (cn.egame.terminal.paysdk.EgamePay), which no
// Maven Central package serves. No carrier billing is reachable here: every payment ends in
// payCancel, posted to the main thread, unless a test sets another answer with setAnswer.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class EgamePay {

    private static final String TAG = "EgamePay";

    private static boolean initialized = false;
    private static String answer = "cancel";
    private static int answerErrorCode = 0;

    public static void init(Context context) {
        initialized = true;
        Log.i(TAG, "init");
    }

    /**
     * Answers the listener with the params it was given. Without init the payment fails with
     * error code -1.
     */
    public static void pay(Activity activity, final HashMap<String, String> params, final EgamePayListener listener) {
        final String outcome = initialized ? answer : "fail";
        final int errorCode = initialized ? answerErrorCode : -1;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("success".equals(outcome)) {
                    listener.paySuccess(params);
                } else if ("fail".equals(outcome)) {
                    listener.payFailed(params, errorCode);
                } else {
                    listener.payCancel(params);
                }
            }
        });
    }

    /** For tests only: "success", "fail" (with errorCode) or "cancel" for the following payments. */
    public static void setAnswer(String outcome, int errorCode) {
        answer = outcome;
        answerErrorCode = errorCode;
    }
}
