/*
 * Cancel listener for dialogs opened by ServerLoginHandler or showWebDialog. It dismisses the
 * dialog and reports a CANCEL result without extra_info, calling resultHandler directly instead of
 * through a posted task.
 */
package com.sina.talvetro.plugin.user;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;

final class CancelResultListener implements DialogInterface.OnCancelListener {
    CancelResultListener(SinaUserPlugin sinauserplugin) {
    plugin=sinauserplugin;
    }

    final SinaUserPlugin plugin;

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
            PluginResult result = new PluginResult(
                    PluginResult.Status.CANCEL);
        plugin.resultHandler.onHandlePluginResult(result);
    }
}
