/*
 * Adapts the s1 library's success and failure callbacks into a single onResult string for an
 * HttpResponseCallback.
 */
package com.dornero.android.activitiesbox.api;

import com.s1.lib.internal.ServerError;

import org.json.JSONObject;

final class ResponseCallback implements com.s1.lib.internal.ResponseCallback {
        final ApiClient.HttpResponseCallback callback;

        ResponseCallback(ApiClient.HttpResponseCallback cb) {
            callback = cb;
        }

        public final void onSuccess(Object result) {
            // A null result becomes the string "null"; the text is then decrypted if the server
            // flagged it as encoded.
            String data = String.valueOf(result);
            data = ApiClient.decodeResponse(data);
            if (callback != null)
                callback.onResult(data);
        }

        public final void onFail(ServerError error) {
            // Failures reach the same onResult as JSON with error_code and msg, which is how
            // RetryCallback detects error 10017.
            JSONObject err = new JSONObject();
            try {
                err.put("error_code", error.err_code);
                err.put("msg", error.err_detail);
                if (callback != null)
                    callback.onResult(err.toString());
            } catch (Exception e) {
            }
        }
    }
