/*
 * Click listener that closes the builder's dialog and then calls dismissAndNotify(null); the
 * builder's dialog field must already be set when the click arrives.
 */
package com.ixlavik.android.ldb;

import android.view.View;

/**
 * dialog不见的点击事件
 */
final class ConfirmDismissClickListener implements View.OnClickListener {
    final PayDialogBuilder _builder;

    ConfirmDismissClickListener(PayDialogBuilder builder) {
        this._builder = builder;
    }

    @Override
    public final void onClick(View v) {
        _builder.dialog.dismiss();
        _builder.dismissAndNotify(null);
    }

}
