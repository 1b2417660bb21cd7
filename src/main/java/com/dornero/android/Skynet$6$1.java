/*
 * Turns the login view result into calls on the shared static Skynet.mLoginListener: an OK result
 * holding a JSON object becomes a Bundle for onUserLoggedIn, CANCEL becomes onCallBack(1), and any
 * other status becomes onCallBack(5).
 */
package com.dornero.android;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$6$1 implements PluginResultHandler {
    final Skynet$6 outer;

    Skynet$6$1(Skynet$6 skynet) {
        outer = skynet;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        // The listener is read when the result arrives, not when Skynet$6 ran; if it is null then,
        // the result is dropped.
        if (Skynet.mLoginListener != null) {
            if (result.getStatus() == PluginResult.Status.OK) {
                Object rawMessage = result.getRawMessage();
                // An OK result whose raw message is not a JsonObject triggers no callback at all.
                if (rawMessage instanceof JsonObject) {
                    JsonObject jobject = (JsonObject) rawMessage;
                    Bundle b = new Bundle();
                    // These four keys must be present: Gson's get returns null for a missing key,
                    // and getAsString then throws.
                    b.putString("session_id", jobject.get("session_id").getAsString());
                    b.putString("open_id", jobject.get("open_id").getAsString());
                    b.putString("game_id", jobject.get("game_id").getAsString());
                    b.putString("extra_info", jobject.get("extra_info").getAsString());
                    // The optional flags are copied only when present, so Bundle.getInt yields 0
                    // for any that are absent.
                    if (jobject.has("has_mobile")) {
                        b.putInt("has_mobile", jobject.get("has_mobile").getAsInt());
                    }
                    if (jobject.has("has_card")) {
                        b.putInt("has_card", jobject.get("has_card").getAsInt());
                    }
                    if (jobject.has("has_third_platform")) {
                        b.putInt("has_third_platform", jobject.get("has_third_platform").getAsInt());
                    }
                    b.putInt("login_code", 6);
                    Skynet.mLoginListener.onUserLoggedIn(b);
                }
            } else if (result.getStatus() == PluginResult.Status.CANCEL) {
                Skynet.mLoginListener.onCallBack(1);
            } else {
                Skynet.mLoginListener.onCallBack(5);
            }
        }
    }
}
