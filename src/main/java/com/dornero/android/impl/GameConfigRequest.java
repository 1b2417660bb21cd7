/*
 * Builds GET requests for four server paths. Each starts from the consumer key and channel id held
 * by SkynetCache, and three of them add one path-specific field. Caller entries are copied last,
 * so a caller key replaces any default with the same name. All requests use ApiClient.request with
 * the same flags, and the reply goes straight to the given ResponseCallback without caching or
 * parsing here.
 */
package com.dornero.android.impl;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public final class GameConfigRequest {

    public static void requestGameConfig(int sourceType, Map<String, String> params, ResponseCallback callback) {
        HashMap reqParams = new HashMap();
        reqParams.put("consumer_key", SkynetCache.get().getConsumerKey());
        reqParams.put("channel_id", SkynetCache.get().getChannelId());
        // The type is sent as decimal text, so 3 becomes "3".
        reqParams.put("source_type", sourceType + "");
        if (params != null) {
            for (String key : params.keySet()) {
                reqParams.put(key, params.get(key));
            }
        }
        // The flags value is 4096 | 256 | 1 = 4353, the same as for the other paths below.
        ApiClient.request("GET", "game_config", reqParams,
                1 << 12 | 1 << 8 | 1, null, callback);
    }

    private static void requestApkBlacklist(Map<String, String> params, ResponseCallback callback) {
        HashMap reqParams = new HashMap();
        reqParams.put("consumer_key", SkynetCache.get().getConsumerKey());
        reqParams.put("channel_id", SkynetCache.get().getChannelId());
        // sdk_valid is sent as "1" unless a caller entry with that key overrides it.
        reqParams.put("sdk_valid", "1");
        if (params != null) {
            for (String key : params.keySet()) {
                reqParams.put(key, params.get(key));
            }
        }
        ApiClient.request("GET", "games/apk_blacklist", reqParams,
                1 << 12 | 1 << 8 | 1, null, callback);
    }

    public static void requestSpecChargePoint(Map<String, String> params, ResponseCallback callback) {
        HashMap reqParams = new HashMap();
        reqParams.put("consumer_key", SkynetCache.get().getConsumerKey());
        reqParams.put("channel_id", SkynetCache.get().getChannelId());
        // The SIM card type is read from DeviceInfo using the application context and turned into
        // text by concatenation.
        reqParams.put("sim_card_type", DeviceInfo.getSimCardType(SkynetCache.get().getApplicationContext()) + "");
        if (params != null) {
            for (String key : params.keySet()) {
                reqParams.put(key, params.get(key));
            }
        }
        ApiClient.request("GET", "payments/spec_charge_point", reqParams,
                1 << 12 | 1 << 8 | 1, null, callback);
    }

    private static void requestMultiChargePoint(Map<String, Object> params, ResponseCallback callback) {
        HashMap reqParams = new HashMap();
        reqParams.put("consumer_key", SkynetCache.get().getConsumerKey());
        reqParams.put("channel_id", SkynetCache.get().getChannelId());
        if (params != null) {
            for (String key : params.keySet()) {
                // Values must be Strings, and any other type throws ClassCastException at this
                // cast.
                reqParams.put(key, (String) params.get(key));
            }
        }
        ApiClient.request("GET", "payments/multi_charge_point", reqParams,
                1 << 12 | 1 << 8 | 1, null, callback);
    }
}
