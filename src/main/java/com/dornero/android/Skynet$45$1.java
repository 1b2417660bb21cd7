/*
 * Routes the ownership-query result from Skynet$45 to its cb: OK goes to onSucceeded and every
 * other status to onFailed, with the message either way; cb is called directly, so it must be
 * non-null.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$45$1 implements PluginResultHandler {
    final Skynet$45 outer;

    Skynet$45$1(Skynet$45 skynet) {
        outer = skynet;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (PluginResult.Status.OK == result.getStatus()) {
            outer.cb.onSucceeded(result.getMessage());
        } else {
            outer.cb.onFailed(result.getMessage());
        }
    }
}
