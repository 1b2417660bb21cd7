package com.ixlavik.android.tenpay;

import android.content.DialogInterface;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.LogUtil;

final class PayDismissListener implements DialogInterface.OnDismissListener {
    final com.ixlavik.android.tenpay.WebPayDialogUtil owner;

    PayDismissListener(com.ixlavik.android.tenpay.WebPayDialogUtil webPayDialogUtil) {
        super();
        this.owner = webPayDialogUtil;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.owner.resultHandler != null) {
            LogUtil.i(this.owner.logTag, "mPayStatus = ".concat(String.valueOf(this.owner.payStatus)));
            this.owner.resultHandler.onHandlePluginResult(new PluginResult(this.owner.payStatus));
            if (this.owner.payStatus.equals(PluginResult.Status.OK)) {
                Count.onActionReportEvent(this.owner.orderId, Count.TENPAY_SUCCESS, this.owner.payFrom, this.owner.methodId);
            } else {
                Count.onActionReportEvent(this.owner.orderId, Count.TENPAY_FAIL, this.owner.payFrom, this.owner.methodId);
            }
        }
    }
}
