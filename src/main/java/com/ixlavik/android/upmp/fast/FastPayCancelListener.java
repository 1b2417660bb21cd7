/*
 * When the dialog it is attached to is dismissed, this listener logs and records a bind-cancel
 * event tagged with the plugin's pay id, source and method id. It then hands a CANCEL result with
 * message "PAY CANCEL" to the plugin's result handler.
 */
package com.ixlavik.android.upmp.fast;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;
import com.privebex.lib.stats.StatsReporter;
import com.privebex.lib.util.LogUtil;

/**
 * 快捷支付绑定界面的cancel
 */
final class FastPayCancelListener implements DialogInterface.OnDismissListener {
    final UnionFastPayPlugin plugin;

    FastPayCancelListener(UnionFastPayPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        LogUtil.i("UpmpPlugin", "bind dialod  dismiss ");
        StatsReporter.report(plugin.payId, StatsReporter.UPMP_FAST_BIND_CANCEL, plugin.payFrom,
                plugin.methodId);
        PluginResult pResult = new PluginResult(PluginResult.Status.CANCEL, "PAY CANCEL");
        plugin.resultHandler.onHandlePluginResult(pResult);
    }
}
