/*
 * Singleton that stores values with a lifetime through StorageUtil, encrypting each record with
 * ConfigCipher. put joins the value, the lifetime in milliseconds and the write time with
 * SEPARATOR. get decrypts and splits the record, and returns the value only while it is younger
 * than its lifetime and parses as a JSON object; otherwise it returns an empty string. cgiNames
 * lists the request names that fetchCgiList asks the server about, and CgiListCallback clears
 * those whose server time is newer.
 */
package com.s1.lib.internal;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.s1.lib.utils.ConfigCipher;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.utils.StorageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class RequestCache {

    /**
     * A value that itself contains this text splits into more than three parts, and get then
     * returns empty.
     */
    private final String SEPARATOR = "_T_em_pCa_che_";
    private final String CACHE_TIME_SUFFIX = "_key_cache_time";
    private final static String TAG = "RequestCache";
    private ConfigCipher storage = new ConfigCipher(SEPARATOR);
    private static RequestCache instance;
    private static byte[] LOCK = new byte[0];
    List<String> cgiNames;
    /**
     * Double-checked: the inner null test stops a second instance when two threads pass the outer
     * test together.
     */
    public static RequestCache getInstance()  {
        if(instance == null) {
            synchronized(LOCK) {
                if(instance == null)
                    instance = new RequestCache();
            }
        }
        return instance;
    }
    private RequestCache() {
        cgiNames = new ArrayList<String>();
        cgiNames.add("activity/get_active_list");
    }

    private void fetchCgiList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cgi_name", new Gson().toJson(cgiNames));
        params.put("consumer_key", SkynetCache.get().getConsumerKey());
        // The name list goes out as a JSON array string, such as ["activity/get_active_list"].
        ApiClient.request("GET", "sdk_init_info", params, 16777216, null,
                 new CgiListCallback(this));
    }

    private void resetCgiNames() {
        cgiNames = new ArrayList<String>();
        cgiNames.add("activity/get_active_list");
    }
    /**
     * 存储 缓存时间单位为秒
     */
    public void put(String key, String value, long cache_time) {
        // cache_time is in seconds, so put(k, v, 60) stores v, 60000 and the current millis,
        // joined by SEPARATOR, before encryption.
        value = value + SEPARATOR + cache_time * 1000 + SEPARATOR + System.currentTimeMillis();
        StorageUtil.putString(key, storage.encrypt(value));
    }

    private void store(String key, String value) {
        StorageUtil.putString(key, storage.encrypt(value));
    }

    public static void remove(String key) {
        // Writes an empty string instead of deleting, and get treats empty stored text as a miss.
        StorageUtil.putString(key, "");
    }

    private static void saveExpiry(String key, long launch_time) {
        StorageUtil.putLong(key + "_key_cache_time", launch_time);
    }

    private static long loadExpiry(String key) {
        return StorageUtil.getLong(key + "_key_cache_time");
    }

    public String get(String key) {
        String content = "";
        try {
            String str = StorageUtil.getString(key);
            if(!TextUtils.isEmpty(str)) {
                String decrypted = storage.decrypt(str);
                LogUtil.i(TAG, "key:" + key + "\ncontent:" + decrypted);
                // A record that doesn't split into exactly three parts leaves content empty, and
                // the JSON check below then throws.
                String[] arr = decrypted.split(SEPARATOR);
                if(arr.length == 3) {
                    long expire_time = Long.parseLong(arr[1]);
                    long last_launch_time = Long.parseLong(arr[2]);
                    long now_time = System.currentTimeMillis();
                    long time_interval = now_time - last_launch_time;
                    LogUtil.d(TAG, "last_cache_time: " + last_launch_time +
                            " now_time: " + now_time +
                            " time_interval: " + time_interval +
                            " cache_time: " + expire_time);
                    // abs also expires records written in the future. For example, with
                    // expire_time 60000 and a write time 70000 ms ahead, the interval is -70000
                    // and its abs is 70000, so the lookup misses.
                    if(Math.abs(time_interval) < expire_time) {
                        content = arr[0];
                    } else {
                        content = "";
                    }
                }

                // throws for anything that is not a JSON object, so the cache is treated as empty
                new JSONObject(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether in decryption, number parsing or JSON, yields an empty string
            // and never null.
            content = "";
        }
        return content;
    }

}
