/*
 * Bridges payment listener callbacks to a PluginResultHandler. Each success or failure produces
 * exactly one PluginResult, OK or ERROR, with the message string as its payload.
 */
package com.dornero.android.charge.frame;

import com.privebex.android.PriveBex;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class PaymentReportForwarder implements PriveBex.PaymentListener {
    final ChargePlugin plugin;
    final PluginResultHandler handler;
    PaymentReportForwarder(ChargePlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }
    
    @Override
    public final void onSuccess(final String msg) {
        // Because of this guard the forwarder can be built without a handler, and outcomes then go
        // nowhere.
        if (null != handler) {
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.OK, msg));
        }
    }

    @Override
    public final void onFail(final String msg) {
        if (null != handler) {
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.ERROR, msg));
        }
    }
}
