/*
 * Delivers the share result of Skynet$48 to its callback: OK calls onPostSnsSuccess with no data,
 * and any other status calls onPostSnsFailed with the message; a null callback ignores the result
 * entirely.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$48$1 implements PluginResultHandler {
    final Skynet$48 outer;

    Skynet$48$1(Skynet$48 skynet) {
        outer = skynet;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (outer.callback != null) {
            if (result.getStatus() == PluginResult.Status.OK) {
                outer.callback.onPostSnsSuccess();
            } else {
                outer.callback.onPostSnsFailed(result.getMessage());
            }
        }
    }
}
