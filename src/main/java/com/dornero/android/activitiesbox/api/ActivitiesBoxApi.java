/*
 * Adds the shared consumer_key and channel_id, read from SkynetCache, to a caller's parameters and
 * hands the merged map to ApiClient's GET or POST path.
 */
package com.dornero.android.activitiesbox.api;

import com.s1.lib.internal.SkynetCache;

import java.util.HashMap;
import java.util.Map;

public final class ActivitiesBoxApi extends ApiClient {

    /**
     * 获取数据 - 该方法简单封装了{@link com.dornero.android.activitiesbox.api.ApiClient#get(String, HashMap, com.dornero.android.activitiesbox.api.ApiClient.HttpResponseCallback)}，自动添加一些公用的参数
     */
    public static void getWithCommonParams(String apiUrl, Map<String, Object> params, final HttpResponseCallback callback) {
        // Common keys go in first, so a caller map holding consumer_key or channel_id overwrites
        // them; a null params map sends only the two common keys.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("consumer_key", SkynetCache.get().getConsumerKey());
        map.put("channel_id", SkynetCache.get().getChannelId());
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        get(apiUrl, map, callback);
    }

    public static void postWithCommonParams(String apiUrl, Map<String, Object> params, final HttpResponseCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("consumer_key", SkynetCache.get().getConsumerKey());
        map.put("channel_id", SkynetCache.get().getChannelId());
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        // post adds sdk_time to this same merged map, so it replaces any sdk_time the caller
        // supplied.
        post(apiUrl, map, callback);
    }

}
