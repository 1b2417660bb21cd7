/*
 * Listener that DeleteAccountClickListener hands to MultiAccountManager's removal calls. onAction
 * ignores the code it receives.
 */
package com.dornero.android.user.uidispose;

import com.dornero.android.user.helper.MultiAccountManager;

final class AccountDeleteCallback extends MultiAccountManager.ChangeListener {
    final DeleteAccountClickListener clickListener;

    AccountDeleteCallback(DeleteAccountClickListener clickListener, MultiAccountManager manager) {
        // ChangeListener is an inner class of MultiAccountManager, so the manager must be passed
        // in as its enclosing instance.
        manager.super();
        this.clickListener = clickListener;
    }

    public final void onAction(int code) {
    }
}
