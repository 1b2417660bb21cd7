/*
 * Dismisses each progress dialog recorded in plugin.dialogs and empties the list, so
 * ProgressDialogTask's showing check starts fresh.
 */
package com.sina.talvetro.plugin.user;

import android.app.Dialog;

final class DismissAllDialogsTask implements Runnable {

    DismissAllDialogsTask(SinaUserPlugin sinauserplugin) {
        plugin = sinauserplugin;
    }
    final SinaUserPlugin plugin;
    @Override
    public final void run() {
        for (Dialog dialog : plugin.dialogs) {
            dialog.dismiss();
        }
        plugin.dialogs.clear();
    }
}
