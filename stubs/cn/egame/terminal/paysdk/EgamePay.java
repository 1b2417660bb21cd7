// Stand-in for the China Telecom Egame payment SDK (cn.egame.terminal.paysdk.EgamePay), which no
// Maven Central package serves. No carrier billing is reachable here: every payment ends in
// payCancel, posted to the main thread.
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

    public static void init(Context context) {
        initialized = true;
        Log.i(TAG, "init");
    }

    /**
     * Answers the listener with the params it was given: cancelled. Without init the payment fails
     * with error code -1.
     */
    public static void pay(Activity activity, final HashMap<String, String> params, final EgamePayListener listener) {
        final boolean failed = !initialized;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failed) {
                    listener.payFailed(params, -1);
                } else {
                    listener.payCancel(params);
                }
            }
        });
    }
}
