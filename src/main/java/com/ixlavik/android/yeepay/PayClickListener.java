/*
 * On a pay button click, passes the current card number and password text to the callback; these
 * are the static fields most recently built.
 */
package com.ixlavik.android.yeepay;

import android.view.View;

final class PayClickListener implements View.OnClickListener {
	final CardPayDialog owner;

	PayClickListener(CardPayDialog owner){
		this.owner = owner;

	}

	@Override
	public final void onClick(View view) {
		if (this.owner.listener != null)
			this.owner.listener.onPay(this.owner.cardNumberField.getText().toString(), this.owner.cardPasswordField.getText().toString());
	}
}
