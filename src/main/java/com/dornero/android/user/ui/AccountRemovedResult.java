package com.dornero.android.user.ui;

import com.dornero.android.user.util.LedouAccountStore;

final class AccountRemovedResult extends LedouAccountStore.ChangeListener {
	final AccountRemovedCallback accountRemovedCallback;

	/**
	 * Inner class of LedouAccountStore, so it must be bound to a store instance.
	 */
	AccountRemovedResult(final AccountRemovedCallback accountRemovedCallback,
			final LedouAccountStore ledouAccountStore) {
		ledouAccountStore.super();
		this.accountRemovedCallback = accountRemovedCallback;
	}

	/**
	 * Removal results are ignored.
	 */
	public final void onAction(final int arg0) {
	}
}
