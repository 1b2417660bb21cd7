/*
 * Runs 100 ms after the dropdown is built and makes the popup exactly as wide as the measured
 * username row.
 */
package com.dornero.android.user.uidispose;

final class PopupWidthRunnable implements Runnable {
    final LoginUI loginUI;

    PopupWidthRunnable(LoginUI loginUI) {
        this.loginUI = loginUI;
    }

    public final void run() {
        loginUI.dropdownPopup.setWidth(this.loginUI.usernameLayout.getMeasuredWidth());
    }
}
