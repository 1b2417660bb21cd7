/*
 * Handles the server reply for h5 info. On error_code 0 it caches the data object under the
 * per-position key and passes it on as a map; any other code is reported with the server's msg.
 * Malformed JSON or a missing field becomes CODE_ERROR with the exception message.
 */
package com.dornero.android.activitiesbox.manager;

import com.s1.lib.internal.RequestCache;
import com.dornero.android.activitiesbox.api.ApiClient.HttpResponseCallback;
import com.dornero.android.activitiesbox.status.StatusCodes;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class H5InfoFetchCallback extends HttpResponseCallback {

    final ActivitiesBoxManager manager;
    final ActivitiesBoxManager.Callback callback;
    final String cacheKey;

    H5InfoFetchCallback(ActivitiesBoxManager manager, ActivitiesBoxManager.Callback callback, String cacheKey) {
        this.manager = manager;
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    public final void onResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("error_code");
            if (code == 0) {
                jsonObject = jsonObject.getJSONObject("data");

                String jsonStr = jsonObject.toString();

                // Replace the cached h5 info with the fresh one
                RequestCache.getInstance().remove(cacheKey);
                // The old entry is removed first, then rewritten with the fresh JSON text and an
                // expiry argument of 172800 in RequestCache's unit.
                RequestCache.getInstance().put(cacheKey, jsonStr, 172800L);

                Map<String, Object> map = this.manager.parseJsonToMap(jsonObject);
                this.callback.onComplete(map);
            } else {
                // A nonzero error_code is forwarded as it is. If msg is absent, getString throws
                // and the catch reports CODE_ERROR instead.
                this.callback.onError(code, jsonObject.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onError(StatusCodes.CODE_ERROR, e.getMessage());
        }
    }
}
