/*
 * Click listener bound to one PayDialogBuilder and its ExitCallback, both final and set once in
 * the constructor; onClick reads the stored callback into a local.
 */
package com.ixlavik.android.ldb;

import android.view.View;

/**
 * 点击事件
 */
final class ChargeOptionClickListener implements View.OnClickListener {
    final PayDialogBuilder _builder;
    final PayDialogBuilder.ExitCallback callback;

    /**
     * 初始化callback，_builder
     */
    ChargeOptionClickListener(PayDialogBuilder builder, PayDialogBuilder.ExitCallback exitCallback) {
        this._builder = builder;
        this.callback = exitCallback;
    }

    @Override
    public final void onClick(View arg0) {
        PayDialogBuilder.ExitCallback exitCallback = callback;
    }

}
