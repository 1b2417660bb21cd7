/*
 * Switches the dialog's card form when the pay-type radio selection changes: id 2 shows the debit
 * view and id 3 the credit view. Each view is built on its first selection and added to the
 * container once, and the other view is hidden.
 */
package com.ixlavik.android.upmp.fast.ui;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

/**
 * 支付方式变化监听
 *
 */
final class PayTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
	final RelativeLayout container;

	final VerticalBindCardDialog dialog;

	PayTypeChangeListener(VerticalBindCardDialog dialog,
			RelativeLayout container) {
		this.dialog = dialog;
		this.container = container;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// changeTab runs for every id; ids other than 2 and 3 leave both views unchanged.
		dialog.changeTab(checkedId);
		if (checkedId == 2) {
			// The null check makes the view and its container entry get created only once, and
			// later switches just toggle visibility.
			if (null == dialog.debitCardView) {
				dialog.debitCardView = dialog.createDebitCardView();
				container.addView(dialog.debitCardView);
			}
			if (dialog.creditCardView != null) {
				dialog.creditCardView.setVisibility(View.GONE);
			}
			dialog.debitCardView.setVisibility(View.VISIBLE);
		} else if (checkedId == 3) {
			if (null == dialog.creditCardView) {
				dialog.creditCardView = dialog.createCreditCardView();
				container.addView(dialog.creditCardView);
			}
			if (dialog.debitCardView != null) {
				dialog.debitCardView.setVisibility(View.GONE);
			}
			dialog.creditCardView.setVisibility(View.VISIBLE);
		}
	}
}
