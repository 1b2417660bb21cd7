/*
 * Applies the ID-type choice from the popup. Position 0 hides the date row, while any other
 * position shows it and clears flag. retryCount becomes position plus one, so position 2 gives 3.
 * It then shows the type's text and closes the popup.
 */
package com.dornero.android.user.ui;

import android.view.View;
import android.widget.AdapterView;

final class SelectorItemClickListener implements AdapterView.OnItemClickListener {

	final AuthenticationDialog owner;

	SelectorItemClickListener(final AuthenticationDialog dialog) {
		owner = dialog;
	}

	public final void onItemClick(final AdapterView<?> paramAdapterView, final View paramView,
			final int paramInt, final long paramLong) {
		if (paramInt == 0) {
			owner.dateLayout.setVisibility(View.GONE);
		} else {
			owner.dateLayout.setVisibility(View.VISIBLE);
			owner.flag = false;
		}
		owner.retryCount = paramInt + 1;
		owner.idTypeText.setText(owner.idTypes.get(paramInt));
		owner.typePopup.dismiss();
	}

}
