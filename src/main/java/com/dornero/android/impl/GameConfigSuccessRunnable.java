package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;

/**
 * Delivers the extracted result string of a game_config reply to the owning callback's handler as
 * OK. It is posted only for a non-null handler.
 */
final class GameConfigSuccessRunnable implements Runnable {

    final GameConfigCallback owner;
    final String message;

    GameConfigSuccessRunnable(GameConfigCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, message));
    }
}
