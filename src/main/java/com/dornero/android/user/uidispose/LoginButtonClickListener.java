/*
 * Handles the main login button. It hides the soft keyboard and then sends action code 531 to the
 * dialog presenter.
 */
package com.dornero.android.user.uidispose;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dornero.android.user.impl.UserPlugin;

final class LoginButtonClickListener implements View.OnClickListener {
    final LoginUI loginUI;

    LoginButtonClickListener(LoginUI loginUI) {
        this.loginUI = loginUI;
    }

    public final void onClick(View view) {
        UserPlugin.getInstance().isUserPluginShowLoginView = false;
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputMethodManager = (InputMethodManager)this.loginUI.activity.getSystemService("input_method");

        try {
            // Any exception while hiding the keyboard is swallowed, so the action code below is
            // still sent.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ignore) {
        }

        // With a null presenter the click does nothing beyond clearing the flag and hiding the
        // keyboard.
        if (this.loginUI.presenter != null) {
            this.loginUI.presenter.onCodeAction(531);
        }

    }
}
