/*
 * Passes the game-config result to cb. On OK it gives the message, but on any other status it
 * gives the status name instead, so a CANCEL status reaches onFailed as "CANCEL".
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$53$1 implements PluginResultHandler {
    final Skynet$53 outer;

    Skynet$53$1(Skynet$53 skynet) {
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
            outer.cb.onFailed(result.getStatus().name());
        }
    }
}
