/*
 * Forwards a failed account fetch to the plugin's result handler as an ERROR result carrying the
 * server's error detail; success does nothing.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

final class ErrorToastCallback implements UserLoginPlugin.AccountListener {

    final UserLoginPlugin plugin;

    ErrorToastCallback(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onError(ServerError error) {
        if (plugin.resultHandler != null) {
            // Unlike the other callbacks, it passes error.err_detail rather than error.toString(),
            // so the handler gets the raw detail text.
            plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
        }
    }

    /**
     * A success produces no result for the handler and changes no state.
     */
    @Override
    public final void onSuccess(Account account) {

    }
}
