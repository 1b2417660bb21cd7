/*
 * Opens the activity box by resolving an H5 page URL for a position and showing it in a web view,
 * and forwards plain GET and POST calls to ActivitiesBoxApi. Opening checks the network,
 * initializes the SDK and logs a show-view event. It then looks up h5 info in RequestCache under a
 * per-position key: a hit is parsed locally, and a miss fetches bbx_activity/h5Info, where
 * H5InfoFetchCallback caches the reply. Either way the info map reaches H5InfoCallback, which
 * builds the final URL and calls showActivityOnUi.
 */
package com.dornero.android.activitiesbox.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.s1.lib.internal.RequestCache;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.DeviceInfo;
import com.dornero.android.activitiesbox.api.ActivitiesBoxApi;
import com.dornero.android.activitiesbox.status.StatusCodes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesBoxManager {
    private static final String TAG = ActivitiesBoxManager.class.getSimpleName();
    public ActivitiesBoxManager() {
    }

    // Appends the params to the url as a query string
    static String buildUrl(String url, Map<String, Object> params) {
        String str = !params.isEmpty() && !url.contains("?") ? url + "?"
                : !params.isEmpty() && !url.endsWith("?") && !url.endsWith("&") ? url + "&" : url;
        if (params != null) {
            String paramStr = "";
            Iterator iterator = params.keySet().iterator();

            while (iterator.hasNext()) {
                // Pairs are joined with '&', with none before the first pair. Values are appended
                // as their string form with no encoding, in the map's iteration order.
                String paramsList = TextUtils.isEmpty(paramStr) ? paramStr : paramStr + "&";
                String key = (String) iterator.next();
                paramStr = paramsList + key + "=" + params.get(key);
            }
            str = str + paramStr;
        }
        return str;
    }

    // The h5 info differs per position, so each position is cached under its own key
    static String h5InfoKey(String position) {
        return "bbx_activity/h5Info?position=" + position;
    }

    static Map<String, Object> parseJsonToMap(JSONObject jsonObject) {
        // Each top-level key is copied with its raw value, so nested objects stay JSONObject or
        // JSONArray. A key whose get throws is logged and skipped rather than aborting the whole
        // copy.
        HashMap map = new HashMap();

        Iterator keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            try {
                map.put(key, jsonObject.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public final void openActivitiesBox(Activity activity, String position, Map<String, Object> params, Callback callback) {
        // With no network the caller's callback gets CODE_NETWORK_ERROR at once, and no tracking,
        // cache lookup or request happens.
        if (!DeviceInfo.isNetworkAvailable(activity)) {
            callback.onError(StatusCodes.CODE_NETWORK_ERROR, "network_error");
        } else {
            ActivitiesBoxApi.initSdk();
            // The show-view event is logged before the h5 info is known, so it is recorded even if
            // loading or showing fails later.
            ActivityTracker.getInstance().trackShowView(position);
            // H5InfoCallback wraps the caller's callback: it turns the info map into the page URL
            // and passes errors through unchanged.
            Callback h5CallBack = new H5InfoCallback(this, params, position, activity, callback);
            String resultStr = RequestCache.getInstance().get(h5InfoKey(position));
            // A cached entry under this position's key skips the network. Cached text that fails
            // to parse is reported as CODE_ERROR and is not refetched.
            if (!TextUtils.isEmpty(resultStr)) {
                try {
                    Map<String, Object> map = parseJsonToMap(new JSONObject(resultStr));
                    h5CallBack.onComplete(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                    h5CallBack.onError(StatusCodes.CODE_ERROR, e.getMessage());
                }
            } else {
                Map<String, Object> requestParams = new HashMap();
                requestParams.put("position", position);

                // On a miss, H5InfoFetchCallback stores the reply's data object under the same key
                // before handing the parsed map to h5CallBack.
                ActivitiesBoxApi.getWithCommonParams("bbx_activity/h5Info", requestParams, new H5InfoFetchCallback(this, h5CallBack, h5InfoKey(position)));
            }
        }
    }

    public final void requestGet(String url, Map<String, Object> params, PluginResultHandler resultHandler) {
        ActivitiesBoxApi.initSdk();
        // GetResultCallback hands the raw response string to resultHandler as an OK PluginResult.
        ActivitiesBoxApi.getWithCommonParams(url, params, new GetResultCallback(this, resultHandler));
    }

    public final void requestPost(String url, Map<String, Object> params, PluginResultHandler resultHandler) {
        // PostResultCallback reports the raw response to resultHandler as an OK PluginResult.
        ActivitiesBoxApi.postWithCommonParams(url, params, new PostResultCallback(this, resultHandler));
    }

    void showActivityOnUi(Activity activity, String position, String url, Callback callback) {
        // Android views must be built on the main thread, so ShowActivityTask is queued with
        // runOnUiThread, which runs it immediately when already on that thread.
        activity.runOnUiThread(new ShowActivityTask(this, activity, position, callback, url));
    }

    /**
     * Same cache-then-fetch lookup as openActivitiesBox, but without the network check, SDK init
     * or tracking; the callback receives the parsed info map directly.
     */
    private void loadH5Info(String position, Callback callback) {
        String resultStr = RequestCache.getInstance().get(h5InfoKey(position));
        if (!TextUtils.isEmpty(resultStr)) {
            try {
                Map<String, Object> map = parseJsonToMap(new JSONObject(resultStr));
                callback.onComplete(map);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError(StatusCodes.CODE_ERROR, e.getMessage());
            }
        } else {
            Map<String, Object> requestParams = new HashMap();
            requestParams.put("position", position);

            ActivitiesBoxApi.getWithCommonParams("bbx_activity/h5Info", requestParams, new H5InfoFetchCallback(this, callback, h5InfoKey(position)));
        }
    }

    /**
     * Event contract shared by the manager's callbacks. onComplete carries a result (the h5 info
     * map at the H5InfoCallback stage). onError carries a StatusCodes value or a server error_code
     * with its message. onReturnGame carries no data.
     */
    public interface Callback {

        void onReturnGame();

        void onError(int errorCode, String msg);

        void onComplete(Object data);
    }
}
