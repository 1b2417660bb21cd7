/*
 * Runnable posted by LoginAuthCallback on error code 1000 that opens the verify-code panel for the
 * social login modules, tagged as a guest login with the current login status.
 */
package com.dornero.android.user.impl;

import java.util.HashMap;

final class ShowGuestVerifyTask implements Runnable {

    ShowGuestVerifyTask(LoginAuthCallback callback) {
        this.parent = callback;
    }

    @Override
    public final void run() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "guest_login");
        map.put("loginType", parent.plugin.LoginStatus);
        parent.plugin.showVerifycdoePanel(parent.plugin.socialLoginModules, map);
    }

    final LoginAuthCallback parent;

}
