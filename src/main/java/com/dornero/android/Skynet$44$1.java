package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Result of the SMS-support query: OK hands the message to onSucceeded, anything else to onFailed.
 */
class Skynet$44$1 implements PluginResultHandler {
    final Skynet$44 outer;

    Skynet$44$1(Skynet$44 skynet) {
        outer = skynet;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        // Every status other than OK, not just ERROR, goes to onFailed. The message is passed on
        // unchanged either way.
        if (PluginResult.Status.OK == result.getStatus()) {
            outer.cb.onSucceeded(result.getMessage());
        } else {
            outer.cb.onFailed(result.getMessage());
        }
    }
}
