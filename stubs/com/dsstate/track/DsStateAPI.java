// Stand-in for the dsstate analytics SDK, track API (com.dsstate.track): instead of sending the
// events to the analytics server it keeps them in the log, one line each (tag "DsStateAPI"), with
// the consumer key, channel and signed-in user they belong to.
package com.dsstate.track;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class DsStateAPI {
    private static final String TAG = "DsStateAPI";

    private static String consumerKey;
    private static String channelId;
    private static String sdkVersion;
    private static String userId;

    private DsStateAPI() {
    }

    public static synchronized void initApi(Context context, String key, String channel, String version) {
        consumerKey = key;
        channelId = channel;
        sdkVersion = version;
        keep("init", "sdk_version=" + version);
    }

    public static void onActionReportEvent(int actionId) {
        keep("action", "action_id=" + actionId);
    }

    public static synchronized void onSessionStartEvent(String playerId) {
        userId = playerId;
        keep("session_start", "player_id=" + playerId);
    }

    public static void onRegisterEvent(String playerId) {
        keep("register", "player_id=" + playerId);
    }

    public static synchronized void onExitEvent(Context context) {
        keep("exit", "");
        userId = null;
    }

    public static void onRechargeEvent(Map<?, ?> recharge) {
        keep("recharge", String.valueOf(recharge));
    }

    private static synchronized void keep(String event, String detail) {
        Log.i(TAG, event + " key=" + consumerKey + " channel=" + channelId + " sdk=" + sdkVersion
                + " user=" + userId + (detail.length() == 0 ? "" : " " + detail));
    }
}
