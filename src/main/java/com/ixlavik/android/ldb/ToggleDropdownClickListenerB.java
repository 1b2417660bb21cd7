/*
 * On a click it asks the builder to show its amount popup for the TextView stored at construction,
 * like ToggleDropdownClickListener.
 */
package com.ixlavik.android.ldb;

import android.view.View;
import android.widget.TextView;

/**
* toggle事件
*/
final class ToggleDropdownClickListenerB implements View.OnClickListener {
    final TextView textView;
    final PayDialogBuilder _builder;

    /**
     * 初始化_builder, textView
     */
    ToggleDropdownClickListenerB(PayDialogBuilder builder, TextView textView) {
        this._builder = builder;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        _builder.showAmountPopup(textView);
    }

}
