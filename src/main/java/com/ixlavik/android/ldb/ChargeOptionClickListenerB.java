/*
 * Click handler that keeps a PayDialogBuilder and an ExitCallback given at construction, and reads
 * that callback into a local when clicked.
 */
package com.ixlavik.android.ldb;

import android.view.View;

/**
* 点击事件
*/
final class ChargeOptionClickListenerB implements View.OnClickListener {
    final PayDialogBuilder.ExitCallback callback;
    final PayDialogBuilder _builder;

    ChargeOptionClickListenerB(PayDialogBuilder builder, PayDialogBuilder.ExitCallback exitCallback) {
        this._builder = builder;
        this.callback = exitCallback;
    }

    @Override
    public final void onClick(View v) {
        PayDialogBuilder.ExitCallback exitCallback = callback;
    }

}
