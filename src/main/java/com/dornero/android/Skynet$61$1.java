/*
 * Reports a result to outer.callback: onSucceeded with no argument on OK, and onFailed with the
 * plugin message otherwise; when callback is null the result is ignored in both branches.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$61$1 implements PluginResultHandler {
    final Skynet$61 outer;

    Skynet$61$1(Skynet$61 skynet) {
        outer = skynet;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() == PluginResult.Status.OK) {
            if (outer.callback != null) {
                outer.callback.onSucceeded();
            }
        } else if (outer.callback != null) {
            outer.callback.onFailed(result.getMessage());
        }
    }
}
