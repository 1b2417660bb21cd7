/*
 * Leaves the login panel for PhoneRegisterUI in the same dialog. It first clears the plugin flag
 * and reports event 1024 to DsStateAPI.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

import com.dsstate.track.DsStateAPI;
import com.dornero.android.user.impl.UserPlugin;

final class RegisterClickListener implements View.OnClickListener {
    final LoginUI loginUI;

    RegisterClickListener(LoginUI loginUI) {
        this.loginUI = loginUI;
    }

    public final void onClick(View view) {
        UserPlugin.getInstance().isUserPluginShowLoginView = false;
        DsStateAPI.onActionReportEvent(1024);
        (new PhoneRegisterUI()).show(this.loginUI.activity, this.loginUI.moduleList, this.loginUI.callback, this.loginUI.dialog, "");
    }
}
