/*
 * Handles a click on one amount entry: copies the entry's text, with a leading space, into the
 * target TextView, then closes the builder's amountPopup, if there is one, and calls
 * applyAmountSelection(null).
 */
package com.ixlavik.android.ldb;

import android.view.View;
import android.widget.TextView;

/**
 * 支付时的点击监听
 */
final class ItemSelectClickListener implements View.OnClickListener {
    final TextView textView;
    final PayDialogBuilder _builder;

    ItemSelectClickListener(PayDialogBuilder builder, TextView textView) {
        this._builder = builder;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view must be a TextView, or this cast throws.
        textView.setText(" " + ((TextView)view).getText().toString());
        if (_builder.amountPopup != null) {
            _builder.amountPopup.dismiss();
            _builder.applyAmountSelection(null);
        }
    }

}
