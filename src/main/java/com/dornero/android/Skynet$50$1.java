/*
 * Only when a listener is set, posts Skynet$50$1$1 to Skynet.sMainHandler; because listener is
 * final, the later call there still sees the same non-null value.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$50$1 implements PluginResultHandler {
    final Skynet$50 outer;

    Skynet$50$1(Skynet$50 skynet) {
        outer = skynet;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (outer.listener != null) {
            Skynet.sMainHandler.post(new Skynet$50$1$1(this, result));
        }
    }
}
