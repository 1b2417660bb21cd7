/*
 * When its dialog is dismissed, hands an OK result with message "OK" to the plugin's result
 * handler; unlike the cancel listener, it reports no stats.
 */
package com.ixlavik.android.upmp.fast;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;

/**
 * 支付成功后的dismiss
 */
final class PayOkDismissListener implements DialogInterface.OnDismissListener {
    final UnionFastPayPlugin plugin;

    PayOkDismissListener(UnionFastPayPlugin plugin) {
        this.plugin = plugin;
    }


    @Override
    public final void onDismiss(DialogInterface dialog) {
        PluginResult pResult = new PluginResult(PluginResult.Status.OK, "OK");
        plugin.resultHandler.onHandlePluginResult(pResult);
    }
}
