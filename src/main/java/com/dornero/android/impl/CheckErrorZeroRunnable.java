/*
 * Delivers an ERROR PluginResult with UpdateChecker's error payload for code 0 to a handler
 * captured at construction.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class CheckErrorZeroRunnable implements Runnable {
    final UpdateChecker manager;
    final PluginResultHandler handler;

    CheckErrorZeroRunnable(UpdateChecker checker, PluginResultHandler resultHandler) {
        this.manager = checker;
        this.handler = resultHandler;
    }

    @Override
    public final void run() {
        PluginResult result = new PluginResult(PluginResult.Status.ERROR, UpdateChecker.buildErrorResult(this.manager.plugin, 0));
        // The captured handler is called directly, so a null handler would throw here.
        this.handler.onHandlePluginResult(result);
    }
}
