/*
 * Click listener that opens the builder's amount popup through showAmountPopup, passing the
 * TextView given at construction.
 */
package com.ixlavik.android.ldb;

import android.view.View;
import android.widget.TextView;

/**
 * toggle按钮的事件
 */
final class ToggleDropdownClickListener implements View.OnClickListener {
    final TextView textView;
    final PayDialogBuilder _builder;

    ToggleDropdownClickListener(PayDialogBuilder builder,
            TextView textView) {
        this._builder = builder;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        _builder.showAmountPopup(textView);
    }

}
