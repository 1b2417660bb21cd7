/*
 * Receives a registration verify result and posts a RegisterResultTask through the plugin,
 * carrying the session, the username, the result code and the message.
 */
package com.dornero.android.user.impl;

final class RegisterResultHandler implements UserPlugin.VerifyCodeListener {
    final LoginDialogAction session;
    final String username;

    RegisterResultHandler(LoginDialogAction session, String username) {
        this.session = session;
        this.username = username;
    }

    @Override
    public void onVerifyCodeResult(int resultCode, String message) {
        session.plugin.post(new RegisterResultTask(this, resultCode, message));
    }
}
