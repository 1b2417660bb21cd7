/*
 * Receives a login verify result and posts a LoginResultTask through the plugin, carrying the
 * session, the entered username, the result code and the message.
 */
package com.dornero.android.user.impl;

final class LoginResultHandler implements UserPlugin.VerifyCodeListener {
    final LoginDialogAction session;
    final String username;

    LoginResultHandler(LoginDialogAction session, String username) {
        this.session = session;
        this.username = username;
    }

    @Override
    public void onVerifyCodeResult(int resultCode, String e) {
        session.plugin.post(new LoginResultTask(this, resultCode, e));
    }
}
