/*
 * Relays redeem listener callbacks as plugin results, OK for success and ERROR for failure,
 * passing the message text through as a plain string. It mirrors RedeemCodeForwarder.
 */
package com.dornero.android.charge.frame;

import com.privebex.android.PriveBex;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class RedeemForwarder implements PriveBex.RedeemListener {
    final ChargePlugin plugin;
    final PluginResultHandler handler;
    
    RedeemForwarder(ChargePlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    final public void onRedeemSucceed(String msg) {
        if (null != handler) {
            PluginResult r = new PluginResult(PluginResult.Status.OK, msg);
            handler.onHandlePluginResult(r);
        }
    }

    @Override
    final public void onRedeemFail(String msg) {
        // Because of the null check, a forwarder built without a handler ignores failures as well
        // as successes.
        if (null != handler) {
            PluginResult r = new PluginResult(PluginResult.Status.ERROR, msg);
            handler.onHandlePluginResult(r);
        }
    }
}
