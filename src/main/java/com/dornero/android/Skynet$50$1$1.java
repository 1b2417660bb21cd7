/*
 * Reports the download to the listener: on OK the raw message is cast to byte[] and passed with
 * true, otherwise false is passed with null data, so listeners must accept null.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;

class Skynet$50$1$1 implements Runnable {
    final Skynet$50$1 outer;
    final PluginResult result;

    Skynet$50$1$1(Skynet$50$1 handler, PluginResult pluginResult) {
        outer = handler;
        result = pluginResult;
    }

    @Override
    public void run() {
        if (result.getStatus() == PluginResult.Status.OK) {
            outer.outer.listener.onComplete(true, (byte[]) result.getRawMessage());
        } else {
            outer.outer.listener.onComplete(false, null);
        }
    }
}
