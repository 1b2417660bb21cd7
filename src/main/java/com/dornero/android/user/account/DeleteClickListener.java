/*
 * Click handler for a row's delete icon. It reads the adapter's delete listener at click time and
 * passes it the username captured when the row was bound.
 */
package com.dornero.android.user.account;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	final String name;
	final AccountAdapter parent;

	DeleteClickListener(AccountAdapter parent, String name) {
		super();
		this.parent = parent;
		this.name = name;
	}

	@Override
	public final void onClick(View v) {
		if (parent.deleteListener != null) {
			parent.deleteListener.onDelete(name);
		}
	}

}
