/*
 * Delivers an OK PluginResult, carrying the message captured at construction, to the captured
 * handler. It is the success counterpart of the check error runnables.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class SuccessResultRunnable implements Runnable {
    final UpdateChecker manager;
    final String message;
    final PluginResultHandler handler;

    SuccessResultRunnable(UpdateChecker checker, String msg, PluginResultHandler resultHandler) {
        this.manager = checker;
        this.message = msg;
        this.handler = resultHandler;
    }

    @Override
    public final void run() {
        PluginResult result = new PluginResult(PluginResult.Status.OK, this.message);
        // The handler must be non-null, because it is called directly.
        this.handler.onHandlePluginResult(result);
    }
}
