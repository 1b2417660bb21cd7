/*
 * Posted by tipUpdate when nothing is cached and the device is offline. It gives the handler an
 * ERROR result whose message is buildErrorResult JSON for RET_NETWORK_ERROR, ret -200 with the
 * localized "NETWORK_ERROR" text.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class NetworkErrorResultRunnable implements Runnable {
    final UpdateChecker checker;
    final PluginResultHandler handler;

    NetworkErrorResultRunnable(UpdateChecker pluginHandler, PluginResultHandler resultHandler) {
        this.checker = pluginHandler;
        this.handler = resultHandler;
    }

    @Override
    public final void run() {
        PluginResult pr = new PluginResult(PluginResult.Status.ERROR, UpdateChecker.buildErrorResult(this.checker.plugin, UpdateChecker.RET_NETWORK_ERROR));
        this.handler.onHandlePluginResult(pr);
    }
}
