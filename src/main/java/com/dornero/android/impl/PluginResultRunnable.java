/*
 * Carries a prepared PluginResult to a handler when run, so ChargePointHelper and
 * ChargePointCallback can deliver results through Plugin.post. A null handler makes run do
 * nothing.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class PluginResultRunnable implements Runnable {

    final ChargePointHelper owner;
    final PluginResultHandler handler;
    final PluginResult result;

    PluginResultRunnable(ChargePointHelper owner, PluginResultHandler handler, PluginResult result) {
        this.owner = owner;
        this.handler = handler;
        this.result = result;
    }

    @Override
    public final void run() {
        if (handler != null) {
            handler.onHandlePluginResult(result);
        }
    }
}
