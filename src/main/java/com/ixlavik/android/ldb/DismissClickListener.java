/*
 * Click listener that closes the builder's dialog and then calls dismissAndNotify(null), the same
 * steps as ConfirmDismissClickListener; the builder's dialog must already be set.
 */
package com.ixlavik.android.ldb;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final PayDialogBuilder _builder;

    /**
     * 赋值_builder
     * @param builder
     */
    DismissClickListener(PayDialogBuilder builder) {
        this._builder = builder;
    }

    @Override
    public final void onClick(View v) {
        _builder.dialog.dismiss();
        _builder.dismissAndNotify(null);
    }

}
