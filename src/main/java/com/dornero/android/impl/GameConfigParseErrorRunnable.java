/*
 * Reports an unparsable game_config body to the owning callback's handler as ERROR with a fixed
 * message. It is posted only when the handler is non-null.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;

final class GameConfigParseErrorRunnable implements Runnable {

    final GameConfigCallback owner;

    GameConfigParseErrorRunnable(GameConfigCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "Parser game config error"));
    }
}
