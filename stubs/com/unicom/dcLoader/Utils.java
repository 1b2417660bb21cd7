// Stand-in for the China Unicom "unipay" billing SDK (com.unicom.dcLoader.Utils), which no Maven
// Central package serves. No carrier billing is reachable here: every payment answers result code
// 3 (cancelled), posted to the main thread, unless a test sets another answer with setAnswer.
// Result codes as the callers read them: 1 request sent, 2 request failed, 3 cancelled.
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Utils {

    private static final String TAG = "UnicomUtils";

    private static Utils instance;
    private static int answer = 3;

    private boolean initialized = false;
    private String notifyUrl;

    public enum VacMode {
        single
    }

    public interface UnipayPayResultListener {
        void PayResult(String code, int resultCode, int flag, String msg);
    }

    public static synchronized Utils getInstances() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public void setBaseInfo(Context context, boolean flag1, boolean flag2, String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void init(Context context, String appId, String cpCode, String cpId, String company, String phone,
            String game, UnipayPayResultListener listener) {
        this.initialized = true;
        Log.i(TAG, "init appid=" + appId + " cpCode=" + cpCode + " cpid=" + cpId);
    }

    /** Answers the listener with the charging code; without init the request fails (code 2). */
    public void pay(Context context, String vacCode, final String cuCode, String name, String price,
            String orderId, String userId, VacMode mode, final UnipayPayResultListener listener) {
        Log.i(TAG, "pay " + cuCode + " " + price + " order=" + orderId + " notify=" + notifyUrl);
        final int resultCode = initialized ? answer : 2;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String msg = resultCode == 1 ? "success" : resultCode == 3 ? "cancel" : "fail";
                listener.PayResult(cuCode, resultCode, 0, msg);
            }
        });
    }

    /** For tests only: the result code (1, 2 or 3) that the following payments answer. */
    public static void setAnswer(int resultCode) {
        answer = resultCode;
    }
}
