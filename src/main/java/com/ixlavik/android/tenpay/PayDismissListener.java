/*
 * Reports the final payment status when the payment dialog closes, whatever closed it. All state
 * is read from the shared dialog helper, whose status starts as CANCEL and becomes OK only when a
 * success URL is detected.
 */
package com.ixlavik.android.tenpay;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;
import com.privebex.lib.stats.StatsReporter;
import com.privebex.lib.util.LogUtil;

final class PayDismissListener implements DialogInterface.OnDismissListener {
    final com.ixlavik.android.tenpay.WebPayDialogUtil owner;

    PayDismissListener(com.ixlavik.android.tenpay.WebPayDialogUtil webPayDialogUtil) {
        super();
        this.owner = webPayDialogUtil;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // With no result handler, nothing is logged, delivered or reported.
        if (this.owner.resultHandler != null) {
            LogUtil.info(this.owner.logTag, "mPayStatus = ".concat(String.valueOf(this.owner.payStatus)));
            this.owner.resultHandler.onHandlePluginResult(new PluginResult(this.owner.payStatus));
            // The stats event follows the status that was just delivered: OK gives the success
            // event, and any other status gives the fail event.
            if (this.owner.payStatus.equals(PluginResult.Status.OK)) {
                StatsReporter.report(this.owner.orderId, StatsReporter.TENPAY_SUCCESS, this.owner.payFrom, this.owner.methodId);
            } else {
                StatsReporter.report(this.owner.orderId, StatsReporter.TENPAY_FAIL, this.owner.payFrom, this.owner.methodId);
            }
        }
    }
}
