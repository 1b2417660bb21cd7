/*
 * Forwards the getMultiChargePointConfig result to cb: the message goes to onSucceeded on OK and
 * to onFailed on any other status, and nothing happens when cb is null.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$54$1 implements PluginResultHandler {
    final Skynet$54 outer;

    Skynet$54$1(Skynet$54 skynet) {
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
