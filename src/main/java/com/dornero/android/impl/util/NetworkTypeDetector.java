package com.dornero.android.impl.util;

import android.content.Context;

import com.s1.lib.utils.DeviceInfo;

/**
 * The network type as the update tips compare it: 4 wifi, 2 2G, 3 3G, 1 another mobile network
 * (4G or unknown), 0 no network.
 */
public final class NetworkTypeDetector {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_WIFI = 4;

    private NetworkTypeDetector() {
    }

    public static int getNetworkType(Context context) {
        String type = DeviceInfo.getNetworkType(context);
        if ("wifi".equals(type)) {
            return TYPE_WIFI;
        } else if ("2g".equals(type)) {
            return TYPE_2G;
        } else if ("3g".equals(type)) {
            return TYPE_3G;
        } else if ("none".equals(type)) {
            return TYPE_NONE;
        }
        // Matching is exact and case-sensitive, so null, "4g", "WIFI" or any other string counts
        // as TYPE_MOBILE. Only "none" gives TYPE_NONE.
        return TYPE_MOBILE;
    }
}
