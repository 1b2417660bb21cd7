/*
 * Delivers a failed game_config request to its GameConfigCallback's handler as ERROR with the
 * ServerError's string form. It is posted only for a non-null handler.
 */
package com.dornero.android.impl;

import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

final class GameConfigFailRunnable implements Runnable {

    final GameConfigCallback owner;
    final ServerError error;

    GameConfigFailRunnable(GameConfigCallback owner, ServerError error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        owner.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
    }
}
