/*
 * Click listener holding a PayDialogBuilder and an ExitCallback, both fixed in the constructor; on
 * a click it copies the stored callback into a local.
 */
package com.ixlavik.android.ldb;

import android.view.View;

/**
 * 点击事件
 */
final class ChargeOptionClickListenerC implements View.OnClickListener {
    final PayDialogBuilder.ExitCallback _callback;
    final PayDialogBuilder _builder;

    ChargeOptionClickListenerC(PayDialogBuilder builder,
            PayDialogBuilder.ExitCallback callback) {
        this._builder = builder;
        this._callback = callback;
    }

    @Override
    public final void onClick(View v) {
        PayDialogBuilder.ExitCallback exitCallback = _callback;
    }

}
