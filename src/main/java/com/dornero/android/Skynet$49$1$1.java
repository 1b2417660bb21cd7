/*
 * Runs on the handler that Skynet$49$1 posted it to and gives the save listener the outcome: true
 * with an empty string on OK, otherwise false with the plugin message.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;

class Skynet$49$1$1 implements Runnable {
    final Skynet$49$1 outer;
    final PluginResult result;

    Skynet$49$1$1(Skynet$49$1 handler, PluginResult pluginResult) {
        outer = handler;
        result = pluginResult;
    }

    @Override
    public void run() {
        if (result.getStatus() == PluginResult.Status.OK) {
            outer.outer.listener.onComplete(true, "");
        } else {
            outer.outer.listener.onComplete(false, result.getMessage());
        }
    }
}
