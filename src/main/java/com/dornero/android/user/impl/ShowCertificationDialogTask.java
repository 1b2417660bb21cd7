/*
 * Posted by CertificationTask to plugin.mainHandler. It shows an AuthenticationDialog on the
 * plugin's activity, using the plugin's resource manager and the task's uid, game id, extras,
 * returnResult flag and handler.
 */
package com.dornero.android.user.impl;

import com.dornero.android.user.ui.AuthenticationDialog;

final class ShowCertificationDialogTask implements Runnable {
    final CertificationTask parent;

    ShowCertificationDialogTask(CertificationTask certificationtask) {
        parent = certificationtask;
    }

    public final void run() {
        (new AuthenticationDialog(parent.plugin.mActivity, parent.plugin.resourceManager, parent.uid, parent.gameId, parent.extraInfo, parent.returnResult, parent.handler)).show();
    }
}
