/*
 * When run, this hands a fixed message to the handler as an OK PluginResult. Unlike
 * PluginResultRunnable it has no null check, so the handler must be non-null.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class PluginResultPoster implements Runnable {

    final SkynetPlugin plugin;
    final PluginResultHandler handler;
    final String message;

    PluginResultPoster(SkynetPlugin plugin, PluginResultHandler handler, String message) {
        this.plugin = plugin;
        this.handler = handler;
        this.message = message;
    }

    @Override
    public final void run() {
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, message));
    }
}
