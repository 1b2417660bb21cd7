/*
 * Pay-button listener: it reads the amount from the builder's amountView through parseAmount, with
 * 10.0F as the first argument, and passes it to the builder's PayCallback; with no callback set, a
 * click does nothing.
 */
package com.ixlavik.android.ldb;

import android.view.View;

/**
 * 支付的时候的监听
 */
final class AmountClickListener implements View.OnClickListener {
    final PayDialogBuilder _builder;

    AmountClickListener(PayDialogBuilder builder) {
        this._builder = builder;
    }

    @Override
    public final void onClick(View arg0) {
        if (_builder.payCallback != null) {
            PayDialogBuilder.PayCallback payCallback = _builder.payCallback;
            float amount = _builder.parseAmount(10.0F, _builder.amountView);
            payCallback.onPayAmount(amount);
        }
    }

}
