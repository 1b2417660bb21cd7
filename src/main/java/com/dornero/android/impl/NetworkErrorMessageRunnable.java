/*
 * Posted by checkUpdate when the device is offline. It gives the handler an ERROR result with the
 * plain localized "NETWORK_ERROR" string, whereas NetworkErrorResultRunnable wraps that string in
 * buildErrorResult JSON.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class NetworkErrorMessageRunnable implements Runnable {
    final UpdateChecker checker;
    final PluginResultHandler handler;

    NetworkErrorMessageRunnable(UpdateChecker pluginHandler, PluginResultHandler resultHandler) {
        this.checker = pluginHandler;
        this.handler = resultHandler;
    }

    @Override
    public final void run() {
        PluginResult pr = new PluginResult(PluginResult.Status.ERROR, this.checker.plugin.getString("NETWORK_ERROR"));
        this.handler.onHandlePluginResult(pr);
    }
}
