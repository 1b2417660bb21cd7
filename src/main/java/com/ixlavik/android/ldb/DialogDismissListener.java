/*
 * When the dialog it is attached to is dismissed, it calls onPay on the builder's PayCallback if
 * one is set; in PayDialogCallback that call reports a CANCEL result.
 */
package com.ixlavik.android.ldb;

import android.content.DialogInterface;

/**
 * 消失的监听器
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final PayDialogBuilder _builder;

    DialogDismissListener(PayDialogBuilder builder) {
        this._builder = builder;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (_builder.payCallback != null) {
            _builder.payCallback.onPay();
        }
    }

}
