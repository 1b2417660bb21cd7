/*
 * Sends an ERROR PluginResult carrying UpdateChecker's -101 error payload to a handler given at
 * construction, not one read from the checker.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class CheckErrorMinus101Runnable implements Runnable {
    final UpdateChecker manager;
    final PluginResultHandler handler;

    CheckErrorMinus101Runnable(UpdateChecker checker, PluginResultHandler resultHandler) {
        this.manager = checker;
        this.handler = resultHandler;
    }

    @Override
    public final void run() {
        PluginResult result = new PluginResult(PluginResult.Status.ERROR, UpdateChecker.buildErrorResult(this.manager.plugin, -101));
        // handler is dereferenced directly, so the creator must supply a non-null one.
        this.handler.onHandlePluginResult(result);
    }
}
