/*
 * Sends an ERROR PluginResult carrying UpdateChecker's -100 error payload to a handler given at
 * construction, not one read from the checker.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class CheckErrorMinus100Runnable implements Runnable {
    final UpdateChecker manager;
    final PluginResultHandler handler;

    CheckErrorMinus100Runnable(UpdateChecker checker, PluginResultHandler resultHandler) {
        this.manager = checker;
        this.handler = resultHandler;
    }

    @Override
    public final void run() {
        PluginResult result = new PluginResult(PluginResult.Status.ERROR, UpdateChecker.buildErrorResult(this.manager.plugin, -100));
        // handler is used without a null check, so the creator must pass a non-null one.
        this.handler.onHandlePluginResult(result);
    }
}
