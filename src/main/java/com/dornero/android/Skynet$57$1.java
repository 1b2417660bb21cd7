/*
 * Reports the message-send result to cb: onSucceeded takes no argument here and onFailed gets the
 * plugin message; with a null cb the result is dropped.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$57$1 implements PluginResultHandler {
    final Skynet$57 outer;

    Skynet$57$1(Skynet$57 skynet) {
        outer = skynet;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (outer.cb != null) {
            if (result.getStatus() == PluginResult.Status.OK) {
                outer.cb.onSucceeded();
            } else {
                outer.cb.onFailed(result.getMessage());
            }
        }
    }
}
