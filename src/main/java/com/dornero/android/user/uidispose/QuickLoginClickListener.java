/*
 * Debounces the quick-login button using LoginUI's lastClickTime and clickIntervalMs. An accepted
 * click sets LoginStatus to 8 and sends code 532 to the presenter.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

import com.dornero.android.user.impl.UserPlugin;

final class QuickLoginClickListener implements View.OnClickListener {
    final LoginUI loginUI;

    QuickLoginClickListener(LoginUI loginUI) {
        this.loginUI = loginUI;
    }

    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        long elapsed = now - this.loginUI.lastClickTime;
        // With the 3000 ms interval, a click 2500 ms after the last accepted one is ignored and
        // one 3000 ms or more after it passes. Only accepted clicks move lastClickTime, and the
        // first click always passes because the field starts at 0.
        if (elapsed >= this.loginUI.clickIntervalMs) {
            this.loginUI.lastClickTime = now;
            UserPlugin.getInstance().isUserPluginShowLoginView = false;
            UserPlugin.getInstance().LoginStatus = 8;
            this.loginUI.presenter.onCodeAction(532);
        }

    }
}
