// Stand-in for Tencent MSDK (com.tencent.msdk): MSDK's debug log.
package com.tencent.msdk.tools;

import android.util.Log;

public final class Logger {
    private static final String TAG = "MSDK";

    private Logger() {
    }

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }
}
