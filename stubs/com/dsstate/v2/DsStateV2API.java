// Stand-in for the dsstate analytics SDK, v2 API (com.dsstate.v2): instead of sending the events to
// the analytics server it keeps them in the log, one line each (tag "DsStateV2API"), with the app,
// server and version given to initApi; onPause records how long the app was in front.
package com.dsstate.v2;

import android.content.Context;
import android.util.Log;

import com.dsstate.v2.vo.CustomEventVo;
import com.dsstate.v2.vo.RequestVo;

import java.util.LinkedHashMap;

public final class DsStateV2API {
    private static final String TAG = "DsStateV2API";

    private static String appId;
    private static String serverId;
    private static String distribution;
    private static String gameVersion;
    private static String sdkVersion;
    private static long resumedAt;

    private DsStateV2API() {
    }

    public static synchronized void initApi(Context context, String app, String server,
            String appDistribution, String version, String dlogSdkVersion) {
        appId = app;
        serverId = server;
        distribution = appDistribution;
        gameVersion = version;
        sdkVersion = dlogSdkVersion;
        keep("init", "");
    }

    public static synchronized void onResume(Context context) {
        resumedAt = System.currentTimeMillis();
        keep("resume", "");
    }

    public static synchronized void onPause(Context context) {
        long seconds = resumedAt == 0 ? 0 : (System.currentTimeMillis() - resumedAt) / 1000L;
        resumedAt = 0;
        keep("pause", "foreground_seconds=" + seconds);
    }

    public static void PlayerLogin(RequestVo player) {
        keep("player_login", String.valueOf(player));
    }

    public static void PlayerLogout(RequestVo player) {
        keep("player_logout", String.valueOf(player));
    }

    public static void PlayerRegister(RequestVo player) {
        keep("player_register", String.valueOf(player));
    }

    public static void CustomEventFlow(CustomEventVo event) {
        keep("custom_event", String.valueOf(event));
    }

    public static void MutableFlow(LinkedHashMap<String, Object> fields) {
        keep("mutable_flow", String.valueOf(fields));
    }

    private static synchronized void keep(String event, String detail) {
        Log.i(TAG, event + " app=" + appId + " server=" + serverId + " distribution=" + distribution
                + " version=" + gameVersion + " sdk=" + sdkVersion
                + (detail.length() == 0 ? "" : " " + detail));
    }
}
