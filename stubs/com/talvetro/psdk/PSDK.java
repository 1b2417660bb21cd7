// Stand-in for the psdk library (com.talvetro.psdk), the third-party module that SkynetPlugin
// opens after each login to collect the player's certification data ("p", "m"), which the SDK
// then posts to account/cpa with third_party=psdk. No such module is on this device: open()
// answers on the main thread with data that holds neither value, so nothing is posted.
package com.talvetro.psdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class PSDK {
    private static final String TAG = "PSDK";

    private PSDK() {
    }

    public static void open(Activity activity, final String userId, final PSDKCallback callback) {
        Log.i(TAG, "open for user " + userId + ": no certification data on this device");
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.finish(new U(null, null));
            }
        });
    }
}
