/*
 * Passes the checkUpdate result to cb: OK calls onSucceeded with the message and returns early,
 * and any other status calls onFailed with the message; each call is skipped when cb is null.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$52$1 implements PluginResultHandler {
    final Skynet$52 outer;

    Skynet$52$1(Skynet$52 skynet) {
        outer = skynet;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() == PluginResult.Status.OK) {
            if (outer.cb != null) {
                outer.cb.onSucceeded(result.getMessage());
            }
            return;
        }
        if (outer.cb != null) {
            outer.cb.onFailed(result.getMessage());
        }
    }
}
