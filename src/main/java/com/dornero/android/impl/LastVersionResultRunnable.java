/*
 * Posted by checkUpdate when the cached reply shows the game is current. It sends the handler an
 * ERROR result holding the plain localized "last_version" string, not buildErrorResult JSON.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class LastVersionResultRunnable implements Runnable {
    final UpdateChecker checker;
    final PluginResultHandler handler;

    LastVersionResultRunnable(UpdateChecker pluginHandler, PluginResultHandler resultHandler) {
        this.checker = pluginHandler;
        this.handler = resultHandler;
    }

    @Override
    public final void run() {
        PluginResult pr = new PluginResult(PluginResult.Status.ERROR, this.checker.plugin.getString("last_version"));
        this.handler.onHandlePluginResult(pr);
    }
}
