/*
 * Receives the save result and, only when a listener exists, posts Skynet$49$1$1 to
 * Skynet.sMainHandler, so the listener is called there rather than inside this callback.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$49$1 implements PluginResultHandler {
    final Skynet$49 outer;

    Skynet$49$1(Skynet$49 skynet) {
        outer = skynet;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (outer.listener != null) {
            Skynet.sMainHandler.post(new Skynet$49$1$1(this, result));
        }
    }
}
