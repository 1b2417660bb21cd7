/*
 * Sits between a POST and the caller's callback and resends the POST when the reply carries
 * error_code 10017, after resyncing the server time offset from that reply.
 */
package com.dornero.android.activitiesbox.api;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class RetryCallback extends ApiClient.HttpResponseCallback {
    final ApiClient.HttpResponseCallback callback;
    final String path;
    final HashMap params;

    RetryCallback(ApiClient.HttpResponseCallback httpResponseCallback, String apiUrl, HashMap retryParams) {
        this.callback = httpResponseCallback;
        path = apiUrl;
        params = retryParams;
    }

    public final void onResult(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("error_code")) {
                int error_code = json.getInt("error_code");
                // retryCount goes from 0 to 1 on the first 10017 reply and the POST is resent; on
                // a second 10017 it reaches 2 and that reply goes to the caller.
                if (error_code == 10017) {
                    ApiClient.syncServerTime(data);
                    callback.retryCount++;
                    if (callback.retryCount < 2) {
                        ApiClient.post(path, params, callback);
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any other reply, including non-JSON text, goes straight to the caller.
        callback.onResult(data);
    }
}
