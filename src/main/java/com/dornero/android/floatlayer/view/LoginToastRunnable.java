/*
 * Shows a short toast with the plugin string user_no_login on the close listener's activity.
 * CloseListener posts it through runOnUiThread when no authorized user is found.
 */
package com.dornero.android.floatlayer.view;

import android.widget.Toast;

import com.dornero.android.floatlayer.impl.FloatLayerPlugin;

final class LoginToastRunnable implements Runnable {

    final CloseListener listener;

    LoginToastRunnable(CloseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Toast.makeText(listener.activity, FloatLayerPlugin.getInstance().getString("user_no_login"), 0).show();
    }
}
