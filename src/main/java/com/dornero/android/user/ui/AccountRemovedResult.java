package com.dornero.android.user.ui;

import com.dornero.android.user.helper.MultiAccountManager;

final class AccountRemovedResult extends MultiAccountManager.ChangeListener {
	final AccountRemovedCallback accountRemovedCallback;

	/**
	 * Inner class of MultiAccountManager, so it must be bound to a store instance.
	 */
	AccountRemovedResult(final AccountRemovedCallback accountRemovedCallback,
			final MultiAccountManager ledouAccountStore) {
		ledouAccountStore.super();
		this.accountRemovedCallback = accountRemovedCallback;
	}

	/**
	 * Removal results are ignored.
	 */
	public final void onAction(final int arg0) {
	}
}
