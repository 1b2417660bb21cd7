/*
 * Runnable posted by WebLoginCancelListener: it closes the cancelled login dialog, then hands the
 * CANCEL result to the plugin's resultHandler if one is set.
 */
package com.sina.talvetro.plugin.user;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;

final class CancelDismissTask implements Runnable {

    CancelDismissTask(WebLoginCancelListener weblogincancellistener, DialogInterface paramDialogInterface, PluginResult result) {
        parent = weblogincancellistener;
        dialog = paramDialogInterface;
        this.result =result;
    }
    final WebLoginCancelListener parent;
    final DialogInterface dialog;
    final PluginResult result;

    @Override
    public final void run() {
        // An exception from dismiss is printed and swallowed, so the result is still delivered.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // parent.parent.plugin walks from the listener to its WebLoginHandler and then to the
        // SinaUserPlugin.
        if (parent.parent.plugin.resultHandler != null) {
            parent.parent.plugin.resultHandler
                    .onHandlePluginResult(result);
        }
    }
}
