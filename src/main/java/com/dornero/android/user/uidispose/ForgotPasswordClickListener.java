/*
 * Opens RetrievePasswordUI in the same dialog, passing on the login panel's activity, module list
 * and LoginContext, with an empty last argument.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

import com.dornero.android.user.impl.UserPlugin;

final class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginUI loginUI;

    ForgotPasswordClickListener(LoginUI loginUI) {
        this.loginUI = loginUI;
    }

    public final void onClick(View view) {
        // Clears the plugin's isUserPluginShowLoginView flag before leaving the panel, as the
        // other panel buttons also do.
        UserPlugin.getInstance().isUserPluginShowLoginView = false;
        (new RetrievePasswordUI()).show(this.loginUI.activity, this.loginUI.moduleList, this.loginUI.callback, this.loginUI.dialog, "");
    }
}
