/*
 * Sends requests through the s1 library's ApiClient, with POST bodies encrypted into one encode
 * parameter and replies decrypted when the server flags them. GET and POST both go through send,
 * which wraps the callback in ResponseCallback; POST also stamps sdk_time and adds a RetryCallback
 * layer. The shared static state is the initialized flag and serverTimeOffset, which the init
 * reply and error 10017 replies adjust.
 */
package com.dornero.android.activitiesbox.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.s1.lib.utils.CipherUtils;
import com.s1.lib.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 内部接口
 */
public class ApiClient implements ApiEndpoints {
    private static final String TAG = ApiClient.class.getSimpleName();


    /**
     * HttpResponseCallback, 回调接口
     */
    public static abstract class HttpResponseCallback {
        public abstract void onResult(String data);
        public int retryCount = 0;
    }

    /**
     * SDK 是否已经初始化
     */
    private static boolean initialized = false;

    /**
     * 服务器时间与本地时间的偏移 (server_time - local_time)
     */
    private static long serverTimeOffset = 0;

    /**
     * 获取数据, 该方法会发起 GET 请求
     *
     * @param apiUrl
     *            请求路径，不包括 host
     * @param params
     *            请求参数
     * @param callback
     */
    public static void get(String apiUrl, HashMap<String, Object> params, HttpResponseCallback callback) {
        send(false, "GET", apiUrl, params, 257, callback);
    }

    /**
     * 提交数据, 该方法会发起 POST 请求
     *
     * @param apiUrl 请求路径，不包括 host
     * @param params 请求参数
     * @param callback
     */
    protected static void post(String apiUrl, HashMap<String, Object> params, HttpResponseCallback callback) {
        // Stamped before encryption, so it travels inside the encrypted body; a retry puts a fresh
        // stamp into the same map.
        params.put("sdk_time", String.valueOf(currentServerTime()));
        send(true, "POST", apiUrl, params, 257, new RetryCallback(callback, apiUrl, params));
    }

    private static void send(boolean isEncodeParams, String methodType, String apiUrl, HashMap<String, Object> params, int flags, HttpResponseCallback callback) {
        // Because of the && order, params is never touched when encoding is off, which lets
        // initSdk pass null; an empty POST map is sent unencrypted.
        boolean isEncode = isEncodeParams && !params.isEmpty();
        // Only the local reference is replaced, so the caller's map, which RetryCallback keeps,
        // stays unencrypted for a retry.
        params = isEncode ? encodeParams(params) : params;
        com.s1.lib.internal.ApiClient.request(methodType, apiUrl, params, 257, null, new ResponseCallback(callback));
    }

    /**
     * 初始化
     */
    public static void initSdk() {
        if (initialized) {
            return;
        }
        // Set before the request goes out, so a second call is ignored even if the first init
        // request fails.
        initialized = true;
        send(false, "GET", INIT_PATH, null, 257, new InitCallback());
    }

    private static long currentServerTime() {
        // Unix seconds shifted by the offset: local 1000 with offset 30 gives 1030.
        return System.currentTimeMillis() / 1000 + serverTimeOffset;
    }

    /**
     *  获取服务器时间，然后与本地时间做比较，记录下两者时间差
     */
    protected static void syncServerTime(Object result) {
        try {
            JSONObject objRet = new JSONObject();
                if (result == null) {
                    return;
                }
                if (result instanceof JSONObject) {
                    objRet = (JSONObject) result;
                } else {
                    objRet = new JSONObject(String.valueOf(result));
                }

            // Only a reply with a data key moves the offset; a missing or non-positive server_time
            // sets it to zero, and any exception leaves it unchanged.
            if (objRet.has("data")) {
                JSONObject dataObj = objRet.optJSONObject("data");
                long server_time = dataObj.optLong("server_time", 0);
                long local_time = System.currentTimeMillis() / 1000;
                if (server_time <= 0) {
                    server_time = local_time;
                }
                serverTimeOffset = server_time - local_time;
                LogUtil.d(TAG, "server_time=" + server_time + ",local_time=" + local_time + ",mTimeDes=" + serverTimeOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static HashMap<String, Object> encodeParams(HashMap<String, Object> params) {
        // The whole map becomes one Gson JSON string, which is encrypted with ENCRYPT_KEY and
        // URL-encoded into the single encode parameter.
        String json = new Gson().toJson(params);
        json = CipherUtils.encrypt(ENCRYPT_KEY, json);

        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            map.put("encode", URLEncoder.encode(json, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return map;
    }

    static String decodeResponse(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                // A body without encode set to true, or one that is not JSON, is returned
                // unchanged; an encoded body has its result field URL-decoded and then decrypted.
                boolean encode = obj.optBoolean("encode");
                if (encode) {
                    data = URLDecoder.decode(obj.getString("result"), "UTF-8");
                    data = CipherUtils.decrypt(ENCRYPT_KEY, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
